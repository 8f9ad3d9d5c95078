/*
 * Scans every installed app on the thread started by LockScreenManager.startInstalledAppsCheck and
 * asks LockScreenManager.shouldBlockPackage about each one, stopping at the first match. With no
 * match it unregisters the shared screen receiver and clears the lock warning flag, so a later
 * detection can warn again. With a match it registers that receiver on the application context
 * and, unless the warning was already shown, posts an uninstall warning wrapped in IconHolder on
 * the default EventBus. The flag is set only after a post, so when nobody subscribes to IconHolder
 * the next run tries again.
 */
package com.syviria.mobikid.launcher.service.lockscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.core.data.prefs.lock.LockWarningPrefs;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.model.applist.AppListManager;
import com.syviria.mobikid.rules.Warning;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

final class InstalledAppsCheckTask implements Runnable {
    private Context context;

    InstalledAppsCheckTask(Context context) {
        this.context = context;
    }

    public final void run() {
        boolean found = false;
        Iterator iterator = AppListManager.getInstalledApps(this.context, 8320).iterator();

        while(iterator.hasNext()) {
            if(LockScreenManager.shouldBlockPackage(this.context, ((ApplicationInfo)iterator.next()).packageName)) {
                found = true;
                break;
            }
        }

        if(!found) {
            try {
                if(this.context != null) {
                    // Unregistering a receiver that is not registered throws; the catch keeps that
                    // from stopping the flag reset below.
                    this.context.getApplicationContext().unregisterReceiver(LockScreenManager.getScreenReceiver());
                }
            }
            catch(Throwable ignored) {
            }

            try {
                LockWarningPrefs.setWarningShown(this.context, false);
                return;
            }
            catch(Throwable ignored) {
                return;
            }
        }

        try {
            if(this.context != null) {
                Context applicationContext = this.context.getApplicationContext();
                if(!LockScreenManager.registerScreenReceiver(applicationContext, 1001)) {
                    LockScreenManager.registerScreenReceiver(applicationContext, 1000);
                }
            }

            if(LockWarningPrefs.isWarningShown(this.context)) {
                return;
            }

            if(EventBus.getDefault().hasSubscriberForEvent(IconHolder.class)) {
                EventBus.getDefault().post(new IconHolder(new Warning("uninstall_lockscreen_wrn", ServerTime.currentServerTime())));
                LockWarningPrefs.setWarningShown(this.context, true);
            }
        }
        catch(Throwable ignored) {
        }
    }
}
