/* Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, obfuscated as com.b.a.a_2): reports nothing;
 * logged exceptions and keys go to the device log. a(Throwable) = logException, a(String,int) = setInt. */
package com.b.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "Crashlytics";

    public a_2() {
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void a(String key, int value) {
        Log.i(TAG, key + "=" + value);
    }
}
