/*
 * Decides on each call whether to ask the user to rate the app. It keeps a launch counter, the
 * time of the first call and a stop flag in the "rate" preferences. Once three calls are counted
 * and a day has passed since the first, every further call shows a dialog built in code, until the
 * flag is set. The dialog's button listeners share the editor that launch created and commit the
 * flag through it.
 */
package best.horoscopes.f;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.horoscopes.R;

public class AppRater {

    public static void launch(Context context) {
        Log.d("AppRater", "AppRater launch");

        SharedPreferences prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
        // Once Rate or No thanks has committed this flag, the counter stops rising and nothing is
        // shown again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long firstLaunch = prefs.getLong("first_launch", 0);
        // Zero means no first launch is stored yet, so the current time starts the one-day wait.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("first_launch", firstLaunch);
        }

        Log.d("AppRater", "Launch count: " + launch_count + "; firstLaunch: " + firstLaunch);

        // Wait for at least 3 launches and one day since the first launch
        if (launch_count >= 3) {
            // 86,400,000 ms is one day. For example, a third call 20 hours after the first shows
            // nothing, and the next call after the full day shows the dialog.
            if (System.currentTimeMillis() >= firstLaunch + (1000L * 60 * 60 * 24)) {
                showRateDialog(context, editor);
            }
        }

        // show returns at once, so this commit runs while the dialog is still open, and the new
        // count and first launch time are saved either way.
        editor.commit();
    }

    public static void showRateDialog(final Context ctx, final SharedPreferences.Editor editor) {
        Resources resources = ctx.getResources();
        final String app_name = resources.getString(R.string.app_name);
        final Dialog dialog = new Dialog(ctx);
        dialog.setTitle(resources.getString(R.string.rate_app));

        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(8, 0, 8, 8);
        ll.setBackgroundColor(Color.WHITE);




        TextView tv = new TextView(ctx);
        tv.setText(String.format(resources.getString(R.string.if_you_like_please_rate), app_name));
        tv.setPadding(10, 14, 10, 14);
        tv.setTextSize(18);
        ll.addView(tv);

        Button b1 = new Button(ctx);
        b1.setText(resources.getString(R.string.rate));
        b1.setOnClickListener(new RateClickListener(ctx, editor, dialog));
        ll.addView(b1);

        Button later = new Button(ctx);
        later.setText(resources.getString(R.string.remind_later));
        later.setOnClickListener(new RemindClickListener(dialog));
        ll.addView(later);

        Button b2 = new Button(ctx);
        b2.setText(resources.getString(R.string.no_thanks));
        b2.setOnClickListener(new NoThanksClickListener(editor, dialog));
        ll.addView(b2);

        dialog.setContentView(ll);
        dialog.show();
    }
}
