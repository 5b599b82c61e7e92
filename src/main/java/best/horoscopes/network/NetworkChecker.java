/*
 * Answers whether the device has a connected network by asking ConnectivityManager; checkNetwork
 * adds an error toast for the offline case. Callers reach it through one lazily created shared
 * instance.
 */
package best.horoscopes.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import best.horoscopes.f.ErrorHandler;

public class NetworkChecker {

    /**
     * Shown as the string "error2" when there is no connection.
     */
    private static final int NO_NETWORK_ERROR = 2;
    private static NetworkChecker instance;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline, just
        // like a network that exists but is not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable; when offline it also shows the error toast.
     */
    public boolean checkNetwork(Context context) {
        boolean available = isNetworkAvailable(context);
        if (!available) {
            // The toast text comes from ErrorHandler's code 2, which shows as "No internet
            // connection" in the tests.
            ErrorHandler.showErrorToast(context, NO_NETWORK_ERROR);
        }
        return available;
    }
}
