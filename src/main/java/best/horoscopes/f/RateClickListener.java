/*
 * Handles the Rate button by opening the app's store page. The prompt is turned off only when that
 * page could be opened.
 */
package best.horoscopes.f;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class RateClickListener implements View.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateClickListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Any Throwable, such as no app being able to handle the link, leaves dontshowagain unset
        // and is shown in a long toast.
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=best.horoscopes")));
            if (this.editor != null) {
                this.editor.putBoolean("dontshowagain", true);
                this.editor.commit();
            }
        }
        catch (Throwable th) {
            Toast.makeText(this.context, "Action failed: " + th.toString(), Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the store page opened.
        this.dialog.dismiss();
    }
}
