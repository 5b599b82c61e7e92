/*
 * Only closes the dialog. The stored counters stay, so the prompt returns on the next call that
 * meets the conditions.
 */
package best.horoscopes.f;

import android.app.Dialog;
import android.view.View;

final class RemindClickListener implements View.OnClickListener {
    final Dialog dialog;

    RemindClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
