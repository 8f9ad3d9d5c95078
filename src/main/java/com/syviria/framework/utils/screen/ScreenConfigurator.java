package com.syviria.framework.utils.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the activity's screen as it is now configured: size in pixels and density.
 */
public class ScreenConfigurator {

    private final int widthPixels;
    private final int heightPixels;
    private final float density;

    public ScreenConfigurator(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.widthPixels = metrics.widthPixels;
        this.heightPixels = metrics.heightPixels;
        this.density = metrics.density;
    }

    public final int getWidthPixels() {
        return widthPixels;
    }

    public final int getHeightPixels() {
        return heightPixels;
    }

    public final float getDensity() {
        return density;
    }

    /** @return true when the screen is wider than high */
    public final boolean isLandscape() {
        return widthPixels > heightPixels;
    }
}
