// Stand-in for Google Play Services' analytics hit builder; this one builds a screen view.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h {

    protected final Map<String, String> hit = new HashMap<>();

    public h() {
        hit.put("type", "screenview");
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
