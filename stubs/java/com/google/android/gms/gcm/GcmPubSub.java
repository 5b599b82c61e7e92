// Stand-in for Google Play Services' topic subscriptions: it logs the subscription.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class GcmPubSub {

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String token, String topic, Bundle extras) {
        // Only logs; the real call contacts GCM.
        Log.i("GcmPubSub", "subscribed to " + topic);
    }
}
