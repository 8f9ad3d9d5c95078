package com.syviria.mobikid.launcher.service.accesibility.filters;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessibilityHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Catches split screen and multi-window: the divider of the system UI, and the multi-window
 * services of Samsung and LG. Returns 5 (the action that tells the kid split screen is off).
 */
public final class SplitWindowFilter implements AccessibilityHandler {
    private static final String[] SPLIT_PACKAGES = {
            "com.sec.android.app.FlashBarService",
            "com.lge.app.floating.res",
            "com.lge.multiwindow"
    };

    @Override
    public final int handleEvent(Context context, AccessibilityEvent event, boolean flag) {
        if (event == null || event.getPackageName() == null) {
            return 0;
        }
        String packageName = event.getPackageName().toString();
        String className = event.getClassName() != null ? event.getClassName().toString() : "";
        if ("com.android.systemui".equals(packageName) && className.contains("stackdivider")) {
            return 5;
        }
        for (String splitPackage : SPLIT_PACKAGES) {
            if (splitPackage.equals(packageName)) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public final List<Integer> getEventTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        types.add(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        return types;
    }

    @Override
    public final void refresh(Context context) {
    }
}
