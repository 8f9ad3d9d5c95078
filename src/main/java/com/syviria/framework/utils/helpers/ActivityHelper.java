package com.syviria.framework.utils.helpers;

import android.app.Activity;

/**
 * Holds the activity a screen works in.
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }
}
