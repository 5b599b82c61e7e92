/*
 * Checks under Robolectric the rules the screens depend on: how the database stores, deduplicates
 * and drops data, how token replies and data replies are judged, error toasts, the default locale,
 * a failed token registration and when the rate prompt appears.
 */
package best.horoscopes;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import best.horoscopes.d.DatabaseHelper;
import best.horoscopes.e.Category;
import best.horoscopes.e.Horoscope;
import best.horoscopes.e.a.Response;
import best.horoscopes.e.a.ResponseParser;
import best.horoscopes.f.AppRater;
import best.horoscopes.f.ErrorHandler;
import best.horoscopes.f.LocaleManager;
import best.horoscopes.network.TokenSender;
import best.horoscopes.services.RegistrationIntentService;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static best.horoscopes.Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void databaseNeedsBothTablesAndKeepsTheFirstRowOfAKey() {
        DatabaseHelper db = new DatabaseHelper(app());
        db.addCategory(new Category(1, "daily", "Daily", "en", ""));
        // Categories alone are not enough: hasData needs rows in both tables.
        assertFalse(db.hasData());
        db.addHoroscope(new Horoscope(1, "aries", "en", "first"));
        assertTrue(db.hasData());

        // A second category with id 1 but other fields is not stored; the first row wins.
        db.addCategory(new Category(1, "weekly", "Weekly", "en", ""));
        // Same category id and sign as before, so this one is dropped; the next line's different
        // category id with the same sign is kept.
        db.addHoroscope(new Horoscope(1, "aries", "en", "second"));
        db.addHoroscope(new Horoscope(2, "aries", "en", "other category"));
        assertEquals(1, db.getCategories().size());
        assertEquals("Daily", db.getCategories().get(0).getTitle());
        assertEquals(1, db.getHoroscopes(1).size());
        assertEquals("first", db.getHoroscopes(1).get(0).getText());
        assertEquals("other category", db.getHoroscopes(2).get(0).getText());
    }

    @Test
    public void aVersionChangeEitherWayDropsTheData() {
        // Versions 1 and 3 are written into the file and the handle is closed, so the next helper
        // sees a version change when it opens; the test expects no data after either one.
        for (int version : new int[] {1, 3}) {
            DatabaseHelper db = new DatabaseHelper(app());
            db.addCategory(new Category(1, "daily", "Daily", "en", ""));
            db.addHoroscope(new Horoscope(1, "aries", "en", "text"));
            SQLiteDatabase raw = db.getWritableDatabase();
            raw.setVersion(version);
            raw.close();
            assertFalse(new DatabaseHelper(app()).hasData());
        }
    }

    private static Response parsed(String reply) {
        Response response = new Response();
        // ResponseParser judges token-registration replies.
        ResponseParser.parseResponse(response, reply);
        return response;
    }

    @Test
    public void tokenRepliesFailOnTheErrorFormAndOnBrokenBodies() {
        // Only a status of "ok" passes; the error form with or without a message, another key,
        // non-JSON and an empty body all set an error.
        assertFalse(parsed("{\"status\":\"ok\"}").hasError());
        assertTrue(parsed("{\"status\":\"error\",\"data\":{\"id\":4,\"message\":\"empty token\"}}").hasError());
        assertTrue(parsed("{\"status\":\"error\",\"data\":{\"id\":4}}").hasError());
        assertTrue(parsed("{\"result\":\"ok\"}").hasError());
        assertTrue(parsed("not json").hasError());
        assertTrue(parsed("").hasError());
    }

    @Test
    public void dataRepliesKeepTheBodyUnlessTheyCarryAnError() throws Exception {
        Response ok = new Response();
        // ErrorHandler judges data replies another way: a reply with no "error" key succeeds and
        // keeps its body as the result.
        ErrorHandler.parseErrorResponse(ok, "{\"categories\":[],\"data\":[]}");
        assertFalse(ok.hasError());
        assertEquals("{\"categories\":[],\"data\":[]}", ok.getResult());

        Response error = new Response();
        ErrorHandler.parseErrorResponse(error, "{\"error\":3}");
        assertTrue(error.hasError());
        // An error reply leaves no result.
        assertNull(error.getResult());

        Response empty = new Response();
        ErrorHandler.parseErrorResponse(empty, "");
        assertTrue(empty.hasError());
        try {
            // Unlike the cases above, a body that breaks off mid-JSON throws instead of marking
            // the response.
            ErrorHandler.parseErrorResponse(new Response(), "{\"categories\":");
            fail("no exception for a broken body");
        } catch (JSONException expected) {
            // DataLoader turns it into error 1
        }
    }

    @Test
    public void errorToastsShowFromAnyContext() {
        // The application context is enough, with no Activity needed; code 2 is the no-network
        // message.
        ErrorHandler.showErrorToast(app(), 2);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSavedLanguageKeepsTheLocale() {
        // Nothing is saved in this test, so the configuration keeps its default English locale.
        LocaleManager.applyStoredLocale(app());
        assertEquals("en", app().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void aRefusedTokenLeavesTheFlagFalse() throws Exception {
        startServer();
        // The IntentService serves as the callback, and its context supplies the server URL.
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class).create().get();
        // Called on the test thread, since TokenSender is synchronous; with an empty token, the
        // test expects the sent-token flag to stay unset.
        TokenSender.getInstance().sendToken(service, "");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sentTokenToServer", false));
    }

    private static int launchAndCountDialogs(Activity activity) {
        AppRater.launch(activity);
        // Counts every dialog shown so far in the test, so the numbers below are cumulative.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void ratePromptWaitsForTheThirdLaunchAndADay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first three launches all fall within the first day, so none of them prompts.
        assertEquals(0, launchAndCountDialogs(activity));
        assertEquals(0, launchAndCountDialogs(activity));
        assertEquals(0, launchAndCountDialogs(activity));
        // Moving first_launch back by exactly 86400000 ms, one day, lets the fourth launch prompt.
        prefs("rate").edit().putLong("first_launch", System.currentTimeMillis() - 86400000L).commit();
        assertEquals(1, launchAndCountDialogs(activity));
    }

    @Test
    public void remindLaterAsksAgainAndNoThanksStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A count of 5 and a first launch at 1 ms after the epoch meet both conditions at once.
        prefs("rate").edit().putLong("launch_count", 5).putLong("first_launch", 1).commit();
        assertEquals(1, launchAndCountDialogs(activity));
        click(MainActivityTest.findButton(ShadowDialog.getLatestDialog(), "Remind me later"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Remind me later closes the dialog without blocking future prompts, so the next launch
        // prompts again.
        assertEquals(2, launchAndCountDialogs(activity));
        click(MainActivityTest.findButton(ShadowDialog.getLatestDialog(), "No, thanks"));
        // After No, thanks, a launch shows no new dialog.
        assertEquals(2, launchAndCountDialogs(activity));
        // Three launches starting from 5 end at 7, so the test expects one of them not to add to
        // the count.
        assertEquals(7, prefs("rate").getLong("launch_count", 0));
    }
}
