/*
 * Handles the No thanks button: it sets the flag that makes later rating checks return early, then
 * closes the dialog.
 */
package best.horoscopes.f;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NoThanksClickListener implements View.OnClickListener {
    final Dialog dialog;
    final SharedPreferences.Editor editor;

    NoThanksClickListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Without an editor nothing is saved, so the prompt can come back.
        if (this.editor != null) {
            this.editor.putBoolean("dontshowagain", true);
            this.editor.commit();
        }
        this.dialog.dismiss();
    }
}
