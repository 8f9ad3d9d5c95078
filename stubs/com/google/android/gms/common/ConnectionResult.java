/* Stand-in for Google Play Services' ConnectionResult (com.google.android.gms.common): only the status the
 * project checks. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
