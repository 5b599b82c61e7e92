package best.horoscopes.e.a;

import android.content.Context;

/**
 * Receives a finished Response and supplies the Context it works with.
 */
public interface ResponseCallback {

    void onResponse(Response response);
    Context getContext();
}
