/*
 * Posts a SpareMarker on the default EventBus before every run, on any API level, then follows the
 * base behaviour for the API level. It reports itself inactive.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;

import com.syviria.mobikid.launchdata.SpareMarker;
import de.greenrobot.event.EventBus;

public final class EventPostingAction extends BaseAccessibilityAction {
    @Override
    public final void perform(AccessibilityService context) {
        EventBus.getDefault().post(new SpareMarker());
        if (Build.VERSION.SDK_INT >= 16) startBackgroundAction(context);
        else launchHelperActivity(context);
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
