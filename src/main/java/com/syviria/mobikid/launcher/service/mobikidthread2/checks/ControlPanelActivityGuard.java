/*
 * Flags a running task whose base and top activities are both the same entry from a fixed list of
 * activity class names. It returns 4 when the base activity's package is one of two specific
 * packages and 2 for any other package. Tasks with a missing base or top activity, or with no
 * match, get 0.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;

import java.util.ArrayList;
import java.util.List;

public final class ControlPanelActivityGuard extends TaskChecker {

    /**
     * Class names are compared by exact equality, and the first matching entry decides the result.
     */
    private List<String> notificationActivities = new ArrayList();

    public ControlPanelActivityGuard(MobikidService service) {
        super(service);

        notificationActivities.add("com.lge.systemui.act.NotificationEditActivity");
        notificationActivities.add("com.fsecure.browser.BrowserActivity");
        notificationActivities.add("com.sec.android.app.controlpanel.activity.JobManagerActivity");

        if (notificationActivities.size() <= 0)
            return;
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        if (ti.baseActivity == null || ti.topActivity == null)
            return 0;

        for (String pattern : notificationActivities) {

            // Both activities must be the same listed class, so a task that was started from a
            // listed activity but now shows something else is not flagged.
            if (pattern.equals(ti.baseActivity.getClassName()) && pattern.equals(ti.topActivity.getClassName())) {
                if ("com.fsecure.ms.plus".equals(ti.baseActivity.getPackageName()))
                    return 4;

                if ("com.sec.android.app.controlpanel".equals(ti.baseActivity.getPackageName()))
                    return 4;

                return 2;
            }
        }

        return 0;
    }
}
