// Stand-in for Google Play Services' analytics hit builders: a screen view, and an event with its
// category, action and label.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {

        protected final Map<String, String> hit = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            // The real builder stores the hit type under its own parameter key, not "type".
            hit.put("type", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }
    }
}
