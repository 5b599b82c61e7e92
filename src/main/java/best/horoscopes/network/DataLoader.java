/*
 * Loads the app's data from the server. loadData builds the data URL for the saved language, runs
 * the request on a new thread and reports through the callback; request performs one blocking HTTP
 * exchange, which TokenSender also uses. Replies pass through ErrorHandler.parseErrorResponse,
 * which keeps the body as the result or marks an error, and any exception becomes error 1. The
 * callback gets one Response per load, on the worker thread.
 */
package best.horoscopes.network;

import android.content.Context;

import best.horoscopes.R;
import best.horoscopes.e.a.RequestType;
import best.horoscopes.e.a.Response;
import best.horoscopes.e.a.ResponseCallback;
import best.horoscopes.f.ErrorHandler;
import best.horoscopes.f.LocaleManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the categories and horoscopes of the saved language from the server, off the main
 * thread.
 */
public class DataLoader {

    private static DataLoader instance;

    public static synchronized DataLoader getInstance() {
        if (instance == null) {
            instance = new DataLoader();
        }
        return instance;
    }

    public void loadData(final ResponseCallback callback) {
        Context context = callback.getContext();
        // The context and URL are resolved on the calling thread before the worker starts; with
        // saved locale "en" the URL ends in "data?lang=en".
        final String url = context.getString(R.string.server_url) + "data?lang="
                + new LocaleManager(context).getSavedLocale();
        // onResponse runs on this worker thread, so a callback that touches views must move back
        // to the main thread itself.
        new Thread() {
            @Override
            public void run() {
                Response response = new Response();
                response.setType(RequestType.DATA);
                try {
                    // A body such as {"error":3} leaves the result null and sets an error, and an
                    // empty body also counts as an error; a body that breaks off mid-JSON throws
                    // JSONException, which is caught below.
                    ErrorHandler.parseErrorResponse(response, request(url, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    response.setErrorId(1); // undefined error
                }
                callback.onResponse(response);
            }
        }.start();
    }

    /**
     * GETs url, or POSTs the form body when there is one, and gives the reply's body.
     */
    static String request(String url, String body) throws IOException {
        // Opening the connection doesn't contact the server yet; the exchange happens at
        // getOutputStream or getInputStream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                // setDoOutput(true) makes HttpURLConnection send a POST; without a body the
                // request stays a GET.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or above makes getInputStream throw, reaching the caller as an
            // IOException. The \A delimiter matches only at the start of the input, so the one
            // token is the whole body; a body with no characters has no token and yields an empty
            // string.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            // Runs on success and on failure alike, after the body has already been read into a
            // string.
            connection.disconnect();
        }
    }
}
