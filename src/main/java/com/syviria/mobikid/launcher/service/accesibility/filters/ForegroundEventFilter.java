package com.syviria.mobikid.launcher.service.accesibility.filters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessibilityHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the task monitor which activity came to the front: each window change of an activity is
 * sent as a local "eventCheckPackage" broadcast. Windows that are not activities (dialogs of other
 * apps, the keyboard, system panels) are skipped. It never asks to block, so it returns 0.
 */
public final class ForegroundEventFilter implements AccessibilityHandler {

    @Override
    public final int handleEvent(Context context, AccessibilityEvent event, boolean flag) {
        if (event == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || event.getPackageName() == null || event.getClassName() == null) {
            return 0;
        }
        String packageName = event.getPackageName().toString();
        String className = event.getClassName().toString();
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
        } catch (Throwable notAnActivity) {
            return 0;
        }
        Intent intent = new Intent("eventCheckPackage");
        intent.putExtra("keyCheckPackage", packageName);
        intent.putExtra("keyCheckClass", className);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return 0;
    }

    @Override
    public final List<Integer> getEventTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        return types;
    }

    @Override
    public final void refresh(Context context) {
    }
}
