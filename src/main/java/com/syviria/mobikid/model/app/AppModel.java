package com.syviria.mobikid.model.app;

import android.content.Context;

/**
 * What the app knows about itself: its installed version.
 */
public final class AppModel {
    private final Context context;

    public AppModel(Context context) {
        this.context = context;
    }

    /**
     * @return the version name from the package manager, or "" when it cannot be read
     */
    public final String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
