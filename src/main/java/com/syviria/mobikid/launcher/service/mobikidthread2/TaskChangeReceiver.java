/*
 * Turns a local task-change broadcast into the monitor's current task. TaskMonitor registers this
 * receiver for its eventTaskChange action. Each complete broadcast replaces runningTask with a
 * RunningTaskInfo built from the extras.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

final class TaskChangeReceiver extends BroadcastReceiver {
    private TaskMonitor taskMonitor;

    TaskChangeReceiver(@NonNull TaskMonitor taskMonitor) {
        this.taskMonitor = taskMonitor;
    }

    @Override
    public final void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String stringExtra;
        String stringExtra2;
        if (intent.hasExtra("keyTaskChangePackage")) {
            stringExtra = intent.getStringExtra("keyTaskChangePackage");
        } else {
            stringExtra = "";
        }
        if (intent.hasExtra("keyTaskChangeClass")) {
            stringExtra2 = intent.getStringExtra("keyTaskChangeClass");
        } else {
            stringExtra2 = "";
        }
        // Both extras must be non-empty, and a missing extra reads as empty. Example: package set
        // but class absent stores nothing and leaves runningTask unchanged.
        if (!stringExtra.isEmpty() && !stringExtra2.isEmpty()) {
            RunningTaskInfo runningTaskInfo = new RunningTaskInfo();
            runningTaskInfo.topActivity = new ComponentName(stringExtra,
                    stringExtra2);
            // Base and top are the same component, so code reading baseActivity gets the
            // broadcast's package.
            runningTaskInfo.baseActivity = runningTaskInfo.topActivity;
            this.taskMonitor.runningTask = runningTaskInfo;
        }
    }
}
