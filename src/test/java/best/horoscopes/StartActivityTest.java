/*
 * Drives StartActivity under Robolectric and checks its first screen: the language dialog that
 * cannot be dismissed, the locale it picks from the device's country, and, once a language is
 * stored, the jump to MainActivity. It also checks the push registration that follows launch and
 * the one that follows a token refresh. The tests read results back through shared preferences,
 * the queues of started activities and services, a local broadcast and logged lines.
 */
package best.horoscopes;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import best.horoscopes.services.InstanceIDListenerService;
import best.horoscopes.services.RegistrationIntentService;
import best.horoscopes.ui.activities.MainActivity;
import best.horoscopes.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static best.horoscopes.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity launch() {
        // setup() takes the activity through create, start and resume, so any dialog it shows or
        // activity it starts already exists when this returns.
        return Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void firstLaunchStoresThePickedLanguageOnSave() {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed, and Save stays off until an item is picked, so the user
        // must choose a language or exit.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        shadowOf(dialog).clickOnItem(1);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Picking an item stores nothing; only the positive button writes "language" into the
        // "general" preferences.
        assertNull(prefs("general").getString("language", null));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("en", prefs("general").getString("language", null));
        // getNextStartedActivity removes the start it returns from the queue, so a second call
        // here would give null.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClosesWithoutSaving() {
        StartActivity activity = launch();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        assertNull(prefs("general").getString("language", null));
        // Null means exiting queued no activity start at all.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Device language English, region Ukraine: the activity is expected to switch to Russian by
     * country, so the dialog title is also in Russian.
     */
    @Test
    @Config(qualifiers = "en-rUA")
    public void aCisCountryGivesRussian() {
        assertEquals("ru", launch().getResources().getConfiguration().locale.getLanguage());
        assertEquals("Выберите язык", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void otherCountriesGiveEnglish() {
        // Robolectric's default locale is en-US, a country outside that group, so English is kept.
        assertEquals("en", launch().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void savedLanguageOpensMainAndRegistersForPush() throws Exception {
        startServer();
        // With a language already saved, launch must skip the dialog and go straight to
        // MainActivity.
        saveLanguage("en");
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        final List<Intent> broadcasts = new ArrayList<>();
        // Registered before the service runs, so its "registrationComplete" broadcast is caught
        // and can be counted.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("registrationComplete"));
        // Robolectric only records service starts, so the queued intent is taken here and run by
        // hand through handleIntent on this thread.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sentTokenToServer", false));
        // Exactly one broadcast: a repeat or a missing send both fail.
        assertEquals(1, broadcasts.size());
        assertTrue(logs("GcmPubSub").contains("/topics/global"));
    }

    @Test
    public void tokenRefreshRegistersAgain() {
        // Preset to true so that reading false afterwards proves the refresh cleared it; the
        // default of true at the check also makes a removed key fail.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("sentTokenToServer", true).commit();
        // A start command reaches the refresh path, which is expected to clear the flag and queue
        // RegistrationIntentService again.
        Robolectric.buildService(InstanceIDListenerService.class, new Intent()).create().startCommand(0, 1);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sentTokenToServer", true));
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
