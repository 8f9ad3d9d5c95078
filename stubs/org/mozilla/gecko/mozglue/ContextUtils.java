/* Stand-in for the Gecko engine's intent helpers (org.mozilla.gecko.mozglue.ContextUtils): reads intent extras
   without throwing on a bad parcel. */
package org.mozilla.gecko.mozglue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getBundleExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** An intent whose reads never throw. */
    public static class SafeIntent {
        private final Intent intent;

        public SafeIntent(Intent intent) {
            this.intent = intent;
        }

        public String getAction() {
            return intent == null ? null : intent.getAction();
        }

        public String getStringExtra(String name) {
            if (intent == null) {
                return null;
            }
            try {
                return intent.getStringExtra(name);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String getDataString() {
            return intent == null ? null : intent.getDataString();
        }

        public Uri getData() {
            return intent == null ? null : intent.getData();
        }
    }
}
