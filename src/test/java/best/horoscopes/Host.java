/*
 * Sets up the Robolectric world around the app for the tests: a local server on the configured
 * port, saved preferences, simulated connectivity, and helpers that drive the main looper so that
 * work posted by the app's threads actually runs. Activities the app starts are built from the
 * intent it fired, and log output is read back per tag to check tracking and sync events.
 */
package best.horoscopes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.BindException;
import java.nio.file.Paths;

import horoscopeserver.HoroscopeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What Android and the server do around the app in the tests. */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in on the port of the app's server setting, once per test run. */
    static void startServer() throws Exception {
        try {
            // The port comes from server_url, so the app's own requests reach this server; it
            // serves files from stubs/server/data, relative to the working directory.
            HoroscopeServer.start(Uri.parse(app().getString(R.string.server_url)).getPort(), Paths.get("stubs/server/data"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test
        }
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void saveLanguage(String language) {
        // commit writes synchronously, so the app sees the language as soon as this returns.
        prefs("general").edit().putString("language", language).commit();
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network info with a Wi-Fi entry marked connected or disconnected,
        // which is what NetworkChecker reads.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Starts the activity that the app last asked for, as Android would. */
    static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent keeps its extras, and setup runs create, start and
        // resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets a sync that MainActivity started reach the server and come back to the main thread. */
    static void awaitSync(Activity activity) throws InterruptedException {
        View refresh = activity.findViewById(R.id.refresh);
        // Polls for up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each
        // round so the worker's posted result is handled; the refresh view turning enabled marks
        // the end of the sync.
        for (int i = 0; i < 1000 && !refresh.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("sync finished", refresh.isEnabled());
    }

    /** A tap, and what the main thread does with it. */
    static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
        // Idling runs whatever the click posted to the main thread before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // One message per line, so a contains check can match a fragment of any entry.
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
