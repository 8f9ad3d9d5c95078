/* Stand-in for Google Analytics' HitBuilders.EventBuilder (com.google.android.gms.analytics, obfuscated as f):
 * collects the hit's parameters in a map. a(String,String) = set, a() = build. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Map<String, String> params = new HashMap<>();

    public f a(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(this.params);
    }
}
