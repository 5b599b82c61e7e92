// Stand-in for Google Play Services' analytics event builder: category a, action b, label c.
package com.google.android.gms.analytics;

public class i extends h {

    public i() {
        hit.put("type", "event");
    }

    public i a(String category) {
        hit.put("category", category);
        return this;
    }

    public i b(String action) {
        hit.put("action", action);
        return this;
    }

    public i c(String label) {
        hit.put("label", label);
        return this;
    }
}
