// Stand-in for Google Analytics' HitBuilders (not served by any registry here): builds an empty hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /**
         * Returns an empty map here; the real builder sets the hit type to screenview.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
