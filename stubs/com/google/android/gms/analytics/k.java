/* Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, obfuscated as k): keeps nothing and
 * sends nothing. a(String) = setScreenName, a(Map) = send. */
package com.google.android.gms.analytics;

import java.util.Map;

public class k {
    public void a(String screenName) {
    }

    public void a(Map<String, String> params) {
    }
}
