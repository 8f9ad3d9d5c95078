/*
 * Default action that picks its mechanism by API level: on 16 and later it starts a
 * BackgroundActionRunnable on a new thread, and on older releases it brings up the detecting
 * helper activity and dismisses system dialogs. Subclasses reuse the two thread starters and the
 * helper launch. isActive reports true unless a subclass overrides it.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syviria.mobikid.launcher.service.accesibility.helpers.activities.AccessibilityDetectingActivityHelper;

public class BaseAccessibilityAction implements AccessibilityAction {
    protected static void launchHelperActivity(Context context) {
        Intent intent = new Intent(context, AccessibilityDetectingActivityHelper.class);
        // The callers pass a service context, which has no task of its own, so the activity needs
        // FLAG_ACTIVITY_NEW_TASK to start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Broadcast after the start so that open shades and system dialogs close over the helper
        // activity.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void perform(AccessibilityService context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            startBackgroundAction(context);
        else launchHelperActivity(context);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected final void startBackgroundAction(AccessibilityService context) {
        new Thread(new BackgroundActionRunnable(this, context)).start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected final void startBackPressThread(AccessibilityService context) {
        new Thread(new GlobalBackRepeater(this, context)).start();
    }
}
