/*
 * Supplies code that takes the ct interface with the activity as its Context and the
 * SharedPreferences returned by jo.a(activity).
 */
package com.syviria.mobikidbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import org.mozilla.gecko.ct;
import org.mozilla.gecko.jo;

final class ProfilePrefsProvider implements ct {
    private BrowserActivity activity;

    ProfilePrefsProvider(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Context getContext() {
        return this.activity;
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        return jo.a(this.activity);
    }
}
