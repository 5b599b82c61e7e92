/*
 * Holds process-wide singletons. onCreate records the application object for getInstance, and
 * getTracker creates one shared analytics tracker on first request.
 */
package best.horoscopes;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: it keeps itself and the analytics tracker for the rest of the app.
 */
public class BestHoroscopes extends Application {

    /**
     * Null until Android calls onCreate, so getInstance returns null if it is reached earlier.
     */
    private static BestHoroscopes instance;
    private static Tracker tracker;

    public static BestHoroscopes getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads calling at once for the first time still create only one
     * tracker.
     */
    public static synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
