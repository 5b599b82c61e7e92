/*
 * Registers a push token with the server by POSTing it as a form field through DataLoader.request,
 * then parses the reply with ResponseParser and hands the Response to the callback. It blocks on
 * the network, so it has to be called off the main thread, for example from an IntentService.
 */
package best.horoscopes.network;

import best.horoscopes.R;
import best.horoscopes.e.a.RequestType;
import best.horoscopes.e.a.Response;
import best.horoscopes.e.a.ResponseCallback;
import best.horoscopes.e.a.ResponseParser;

import java.net.URLEncoder;

/**
 * Sends the push token to the server, on the caller's thread.
 */
public class TokenSender {

    private static TokenSender instance;

    public static synchronized TokenSender getInstance() {
        if (instance == null) {
            instance = new TokenSender();
        }
        return instance;
    }

    public void sendToken(ResponseCallback callback, String token) {
        Response response = new Response();
        response.setType(RequestType.GCM_REGISTER);
        try {
            String body = DataLoader.request(callback.getContext().getString(R.string.server_url) + "register",
                    "token=" + URLEncoder.encode(token, "UTF-8"));
            response.setResult(body);
            ResponseParser.parseResponse(response, body);
        } catch (Exception e) {
            e.printStackTrace();
            response.setErrorId(1); // undefined error
        }
        // Reached after success and after any caught failure, so the callback gets one Response
        // per call.
        callback.onResponse(response);
    }
}
