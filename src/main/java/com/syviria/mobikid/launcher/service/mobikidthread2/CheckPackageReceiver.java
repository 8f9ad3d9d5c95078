/*
 * Turns broadcasts carrying keyCheckPackage and keyCheckClass extras into queue entries of
 * BlockTaskMonitor.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CheckPackageReceiver extends BroadcastReceiver {
    private BlockTaskMonitor monitor;

    CheckPackageReceiver(BlockTaskMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("keyCheckPackage");
        String className = intent.getStringExtra("keyCheckClass");
        // A missing or empty package is ignored; the class name is passed on even when null.
        if (packageName != null && !packageName.isEmpty()) {
            monitor.addProcessedApp(packageName, className);
        }
    }
}
