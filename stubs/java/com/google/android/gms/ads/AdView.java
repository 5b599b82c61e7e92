// Stand-in for Google Play Services' banner ad view (ads are a service, not served here): it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs; the real AdView requests a banner.
        Log.i("Ads", "banner loaded");
    }
}
