/*
 * Drives MainActivity and SignActivity end to end under Robolectric against the local server. It
 * checks the first sync, cached data and refresh rules, the category menu, error handling, the
 * sign screen, the language change and the rate prompt. Each test starts from a fresh app state
 * with English saved; syncs are awaited through Host.awaitSync, and sync starts, tracking and ads
 * are observed through log tags. Replies can also be fed straight to onResponse to test their
 * handling without the server.
 */
package best.horoscopes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import best.horoscopes.d.DatabaseHelper;
import best.horoscopes.e.a.Response;
import best.horoscopes.ui.activities.MainActivity;
import best.horoscopes.ui.activities.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static best.horoscopes.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be up before any activity starts, because a first launch with nothing
        // cached syncs at once.
        startServer();
        // Every test begins with English saved, so the expected texts below are the English ones.
        saveLanguage("en");
    }

    private MainActivity start() {
        // setup runs create, start and resume, so any first sync is already under way when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity startSynced() throws Exception {
        MainActivity activity = start();
        awaitSync(activity);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String cell(MainActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Asks the adapter for a fresh view at the position instead of reading a laid-out child,
        // so cells off screen can be checked too.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    /** startSync shows the preloader at once; the reply may already have come back. */
    private static boolean syncStarted() {
        // Reads every MainActivity log line since the last ShadowLog.clear, so callers clear first
        // when they need to know about one start only.
        return logs("MainActivity").contains("showPreloader()");
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The sample data has two categories and twelve signs, with Aquarius first. The first
     * category's title shows as "Daily horoscope", and the sync leaves a timestamp, a success
     * toast, a tracker hit and stored data.
     */
    @Test
    public void firstSyncShowsTheServersData() throws Exception {
        MainActivity activity = startSynced();
        ListView menu = (ListView) activity.findViewById(R.id.catsLv);
        assertEquals(2, menu.getAdapter().getCount());
        // Position 1 is the second category, and its menu row shows the plain title "Weekly".
        assertEquals("Weekly", ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString());
        assertEquals("Daily horoscope", text(activity, R.id.categoryTitle));
        assertEquals(12, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("Aquarius", cell(activity, 0));
        assertTrue(shown(activity, R.id.gridView));
        assertFalse(shown(activity, R.id.preloader));
        assertTrue(text(activity, R.id.updateTv).startsWith("Last update: "));
        assertEquals("Update successful", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Tracker").contains("MainActivity/Daily"));
        assertTrue(new DatabaseHelper(activity).hasData());
    }

    /**
     * With no cache and no network, the retry block replaces the grid; once the device is online
     * again, Retry runs the sync that start() could not.
     */
    @Test
    public void offlineWithoutDataOffersRetry() throws Exception {
        setOnline(false);
        MainActivity activity = start();
        assertTrue(shown(activity, R.id.retryBlock));
        assertFalse(shown(activity, R.id.gridView));
        setOnline(true);
        click(activity.findViewById(R.id.buttonRetry));
        awaitSync(activity);
        assertFalse(shown(activity, R.id.retryBlock));
        assertEquals("Aquarius", cell(activity, 0));
    }

    /**
     * A second start right after a sync finds fresh data and doesn't sync. With the update
     * timestamp moved 10801 seconds back, a start syncs only while online, and the cached grid
     * shows before that sync ends.
     */
    @Test
    public void cachedDataShowsAtOnceAndSyncsOnlyWhenOld() throws Exception {
        startSynced();
        // Clearing the log here makes syncStarted see only the starts below, not the first sync.
        ShadowLog.clear();
        MainActivity again = start();
        assertFalse(syncStarted());
        assertEquals("Aquarius", cell(again, 0));

        // data_update holds seconds, matching Utils.currentTimeSeconds, not milliseconds.
        prefs("timestamps").edit().putLong("data_update", System.currentTimeMillis() / 1000 - 10801).commit();
        setOnline(false);
        start();
        // The log is still free of sync starts, so this shows that the offline start did not sync
        // either.
        assertFalse(syncStarted());
        setOnline(true);
        MainActivity old = start();
        // Checked before awaitSync: the old cached data is on screen while the sync runs.
        assertEquals("Aquarius", cell(old, 0));
        assertTrue(syncStarted());
        awaitSync(old);
    }

    /**
     * The home button toggles the drawer. Picking a category closes it, sets the title, tracks the
     * screen and is saved, so a new MainActivity opens on that category.
     */
    @Test
    public void categoryMenuOpensACategoryAndRemembersIt() throws Exception {
        MainActivity activity = startSynced();
        ListView menu = (ListView) activity.findViewById(R.id.catsLv);
        assertFalse(menu.isShown());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(menu.isShown());
        // Position 1 with id 2: the second menu row.
        menu.performItemClick(null, 1, 2);
        assertFalse(menu.isShown());
        assertEquals("Weekly horoscope", text(activity, R.id.categoryTitle));
        assertTrue(logs("Tracker").contains("MainActivity/Weekly"));
        assertEquals("Weekly horoscope", text(start(), R.id.categoryTitle));
    }

    /**
     * After a reply whose categories have ids 7 and 9, the second menu row still opens the weekly
     * category with its one horoscope, and both a restart and a new start return to it.
     */
    @Test
    public void categoriesWithOtherIdsAreKeptByPosition() throws Exception {
        startSynced();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Response reply = new Response();
        reply.setResult("{\"categories\":[{\"id\":7,\"name\":\"daily\",\"title\":\"Daily\",\"language\":\"en\",\"img_url\":\"\"},"
                + "{\"id\":9,\"name\":\"weekly\",\"title\":\"Weekly\",\"language\":\"en\",\"img_url\":\"\"}],"
                + "\"data\":[{\"category_id\":9,\"sign_name\":\"aries\",\"language\":\"en\",\"text\":\"week\"}]}");
        // Calling onResponse directly on the main thread applies a crafted reply without the
        // server; only category 9 has a horoscope, for aries.
        activity.onResponse(reply);
        ((ListView) activity.findViewById(R.id.catsLv)).performItemClick(null, 1, 2);
        assertEquals("Aries", cell(activity, 0));
        ShadowLog.clear();
        // Restarting the same activity sends its tracker hit again for the category that stays
        // selected.
        controller.pause().stop().restart().start();
        assertTrue(logs("Tracker").contains("MainActivity/Weekly"));
        assertEquals("Weekly horoscope", text(start(), R.id.categoryTitle));
    }

    /**
     * Offline, refresh only shows the network toast and stays enabled; online, it starts a sync
     * that ends with the success toast.
     */
    @Test
    public void refreshSyncsOnlyOnline() throws Exception {
        MainActivity activity = startSynced();
        setOnline(false);
        click(activity.findViewById(R.id.refresh));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.refresh).isEnabled());
        setOnline(true);
        // Reset and clear so that the assertions below see only the second click's toast and log.
        ShadowToast.reset();
        ShadowLog.clear();
        click(activity.findViewById(R.id.refresh));
        assertTrue(syncStarted());
        awaitSync(activity);
        assertEquals("Update successful", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A refused sync keeps the cached grid and shows the failure toast, and an empty reply counts
     * as a failure too. With nothing cached, a failed sync leaves only the retry block.
     */
    @Test
    public void failedOrEmptySyncKeepsCachedDataOrOffersRetry() throws Exception {
        MainActivity activity = startSynced();
        saveLanguage("xx"); // the server has no such language and answers {"error":3}
        click(activity.findViewById(R.id.refresh));
        awaitSync(activity);
        assertEquals("Update failed, try again later", ShadowToast.getTextOfLatestToast());
        // The grid still shows the English data cached before the failed sync.
        assertEquals("Aquarius", cell(activity, 0));
        assertTrue(shown(activity, R.id.gridView));

        Response empty = new Response();
        // Two empty arrays parse fine but carry no data; the activity treats this as a failed
        // update and leaves the stored data in place.
        empty.setResult("{\"categories\":[],\"data\":[]}");
        ShadowToast.reset();
        activity.onResponse(empty);
        assertEquals("Update failed, try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHelper(activity).hasData());

        // With the horoscopes gone hasData is false, so the next start syncs; the saved language
        // is still "xx", so that sync fails and only the retry block is left.
        new DatabaseHelper(activity).clearHoroscopes();
        MainActivity uncached = start();
        awaitSync(uncached);
        assertTrue(shown(uncached, R.id.retryBlock));
    }

    /**
     * Index 1 of the grid is Aries. Its screen shows the title with dates and the daily text,
     * tracks the hit and shows an interstitial ad; the back key is consumed without finishing,
     * while the back view and the home arrow both close the screen.
     */
    @Test
    public void signScreenShowsTheHoroscopeAndClosesByButtonOrArrow() throws Exception {
        MainActivity main = startSynced();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        // peek leaves the intent queued for startNext and keeps a copy for opening a second
        // SignActivity later.
        Intent sign = shadowOf(app()).peekNextStartedActivity();
        SignActivity activity = startNext(SignActivity.class);
        assertEquals("Aries (Mar 21 – Apr 19)", ((TextView) activity.findViewById(R.id.sign_title)).getText().toString());
        assertEquals("Start the thing you keep putting off.", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertTrue(logs("Tracker").contains("SignActivity/daily/aries"));
        assertTrue(logs("Ads").contains("interstitial shown"));
        // onKeyDown returns true, so the back key counts as handled, yet the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());

        SignActivity other = Robolectric.buildActivity(SignActivity.class, sign).setup().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }

    /**
     * Settings opens the language dialog with Save disabled. Picking the first item and saving
     * stores "ru", resets the saved category to 0, empties the database, tracks the choice and
     * finishes the activity, and the restarted MainActivity syncs Russian data.
     */
    @Test
    public void changingLanguageClearsDataAndRestartsInIt() throws Exception {
        MainActivity activity = startSynced();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Picking an item enables Save through StartLanguageSelectListener; the checked position 0
        // maps to "ru".
        shadowOf(dialog).clickOnItem(0);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("ru", prefs("general").getString("language", null));
        assertEquals(0, prefs("general").getInt("last_category", -1));
        assertFalse(new DatabaseHelper(activity).hasData());
        assertTrue(activity.isFinishing());
        assertTrue(logs("Tracker").contains("label=ru"));

        // The relaunch intent fired by the finishing activity is consumed here and built as a new
        // MainActivity.
        MainActivity restarted = startNext(MainActivity.class);
        awaitSync(restarted);
        assertEquals("Ежедневный гороскоп", text(restarted, R.id.categoryTitle));
        assertEquals("Водолей", cell(restarted, 0));
    }

    /**
     * Two earlier launches and a first launch 86400001 ms back, just over a day, make this launch
     * show the rate dialog; Rate closes it, opens the app's store page and stops further prompts.
     */
    @Test
    public void ratePromptOpensTheStore() throws Exception {
        prefs("rate").edit().putLong("launch_count", 2).putLong("first_launch", System.currentTimeMillis() - 86400001L).commit();
        startSynced();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(findButton(dialog, "Rate"));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=best.horoscopes", store.getDataString());
        assertTrue(prefs("rate").getBoolean("dontshowagain", false));
    }

    /**
     * Searches the dialog's whole view tree and returns the first Button whose text equals the
     * given text exactly, because findViewsWithText matches by substring and ignores case.
     */
    static Button findButton(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
