/*
 * Finds the launcher activity from the manifest instead of naming it, runs it through setup, and
 * prints the screen's class name. If a dialog opened, it also prints the dialog's title, each list
 * item and both buttons, marking the positive one when it is disabled.
 */
package best.horoscopes;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, run only by the README's start command: Android starts the launcher activity and
 * this prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This needs an activity declared as MAIN/LAUNCHER in the manifest; without one the intent
        // is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
        // Null when the launch showed no AlertDialog, and then only the screen name is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Screen: " + launcher.getSimpleName());
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            ListView list = dialog.getListView();
            for (int i = 0; i < list.getCount(); i++) {
                // Each row prints its adapter item's toString(), which for a plain string list is
                // the item's text.
                System.out.println("  ( ) " + list.getItemAtPosition(i));
            }
            // At first launch nothing is picked yet, so the positive button is expected to be off
            // and get the suffix.
            System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + (dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled() ? "]" : "] (off until a language is picked)")
                    + "  [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
