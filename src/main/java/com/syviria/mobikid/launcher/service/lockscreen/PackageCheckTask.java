/*
 * Runs the same flow as InstalledAppsCheckTask over a caller-supplied package set, started by
 * LockScreenManager.startPackageCheck. The first package that shouldBlockPackage accepts ends the
 * loop and leads to the screen receiver being registered and a one-time uninstall warning being
 * posted; if none is accepted, the receiver is unregistered and the warning flag is cleared. An
 * empty set counts as no match.
 */
package com.syviria.mobikid.launcher.service.lockscreen;

import android.content.Context;

import app.core.data.prefs.lock.LockWarningPrefs;

import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.launchdata.IconHolder;
import com.syviria.mobikid.rules.Warning;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Classe para verificar, em uma nova thread, se um dos pacotes informados pede a permissao DISABLE_KEYGUARD
 */
 final class PackageCheckTask implements Runnable {
    private Set packages;
    private Context context;

     PackageCheckTask(Set packages, Context context) {
        this.packages = packages;
        this.context = context;
    }

    public final void run() {
        boolean found = false;

        for(String packageName : ((Set<String>)this.packages)) {
            if(LockScreenManager.shouldBlockPackage(this.context, packageName)) {
                found = true;
                break;
            }
        }

        if(!found) {
            try {
                if(this.context != null) {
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
                // Registration at priority 1001 is tried first; 1000 is used only when that
                // attempt threw.
                if(!LockScreenManager.registerScreenReceiver(applicationContext, 1001)) {
                    LockScreenManager.registerScreenReceiver(applicationContext, 1000);
                }
            }

            // Once the flag is set, later runs that still find a match only keep the receiver
            // registered.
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
