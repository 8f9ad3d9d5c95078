/*
 * Feeds the task checks from a queue of foreground apps instead of polling the system. Packages
 * arrive from CheckPackageReceiver broadcasts, from RunningTask events while the monitor is
 * visible, and from onUnlocked; each is appended to runningTasks and the wait lock is signalled.
 * Each onStop call takes the head entry, runs every TaskChecker over it, dispatches the combined
 * flags and then drops the head, and waits up to 125 ms when the queue is empty. The copy-on-write
 * list lets producer threads append while the monitor thread reads and removes.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.TaskChecker;
import com.syviria.mobikid.launcher.service.mobikidthread2.lock.MonitorLock;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.framework.cache.AppPreferences;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BlockTaskMonitor extends TaskMonitor {
    /**
     * Queue of apps to check, head first; entries are removed only by onStop.
     */
    private CopyOnWriteArrayList<ActivityManager.RunningTaskInfo> runningTasks;
    private BroadcastReceiver receiver;
    private MonitorLock taskWait = new MonitorLock();

    public BlockTaskMonitor(MobikidService service) {
        super(service);
        this.receiver = new CheckPackageReceiver(this);
        this.runningTasks = new CopyOnWriteArrayList();
    }

    private void addTask(ActivityManager.RunningTaskInfo taskInfo) {
        this.runningTasks.add(taskInfo);
        // Wakes onStop if it is waiting on an empty queue.
        this.taskWait.signal();
    }

    void addProcessedApp(String packageName, String className){
        if (DEBUG){
            String log = "BLOCK : processNewApp - package : " + packageName + " class : " + className;
        }
        // A synthetic task whose top and base activity are the same component, since the checks
        // read the base package.
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(packageName, className);
        info.baseActivity = info.topActivity;
        addTask(info);
    }

    @Override
    protected final void onUnlocked() {
        // Queues the unlocked package with an empty class, so the next check sees it as the base
        // package and takes the unlocked branch.
        this.addProcessedApp(this.unlockedPackage, "");
    }

    @Override
    final void onVisibilityChanged(boolean visible) {
        if(visible) {
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            AppPreferences.setUsageAccessRequested(this.service, false);
        }
        else if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void stop() {
        // Unregisters from both the system and the local broadcast manager, matching the two
        // registrations in onStart.
        try {
            this.service.unregisterReceiver(this.receiver);
            LocalBroadcastManager.getInstance(this.service.getApplicationContext()).unregisterReceiver(this.receiver);
        }
        catch(Throwable ignored) {
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.stop();
    }

    /**
     * Registra o receiver para os pedidos de verificacao de pacote
     */
    @Override
    public final void onStart() {
        try {
            IntentFilter inFilter = new IntentFilter("eventCheckPackage");
            IntentFilter localFilter = new IntentFilter("eventTimeLeftCheckPackage");
            this.service.registerReceiver(this.receiver, localFilter);
            LocalBroadcastManager.getInstance(this.service.getApplicationContext()).registerReceiver(this.receiver, inFilter);
        }
        catch(Throwable ignored) {
        }
    }


    @Override
    public final void onStop() {
        // With no task to check, the watch thread waits for the next one (or 125 ms) instead of
        // spinning, as the usage-stats monitor waits between its polls.
        if(this.runningTasks.isEmpty()) {
            try {
                this.taskWait.waitFor(125L);
            }
            catch(InterruptedException ignored) {
            }
        }
        if(this.runningTasks.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = this.runningTasks.get(0);

            // A missing task, component or name falls back to the empty string; these values only
            // feed the debug text.
            String packageName =
                runningTaskInfo != null && runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getPackageName() != null ? runningTaskInfo.topActivity.getPackageName() : "";
            String className =
                runningTaskInfo != null && runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getClassName() != null ? runningTaskInfo.topActivity.getClassName() : "";
            if (TaskMonitor.DEBUG) {
                StringBuilder builder = new StringBuilder("BLOCK - singleCheck : ");
                builder.append(packageName).append(" | ").append(className);

                String log = builder.toString();
            }

            try {
                List<ActivityManager.RunningServiceInfo> list = this.queryRunningServices(this.activityManager);
                this.runningTask = runningTaskInfo;
                this.controller = this.getActiveController();

                // flag is true when the task has no top package, in which case no checker runs and
                // no change is dispatched.
                boolean flag = runningTaskInfo != null && runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getPackageName() != null ? false : true;

                if(!flag) {
                    Iterator<TaskChecker> iterator = this.handlers.iterator();
                    int changes = 0;

                    while(iterator.hasNext()) {
                        changes |= (iterator.next()).classify(runningTaskInfo, list);
                    }

                    if(this.runningTask.baseActivity.getPackageName().equals(this.unlockedPackage)) {
                        TaskChecker.enabled = true;
                        AccessPreferences.setAccessAll(this.service, false);
                        // Keeps only the high 16 bits; for example 0x00030005 becomes 0x00030000,
                        // so bits 0 to 15 are not dispatched for the unlocked package.
                        changes = changes & -65536;
                    }

                    this.dispatchTaskChange(changes, this.runningTask);
                    // Any other base package sets TaskChecker.enabled back to false, sets
                    // access-all to true and clears unlockedPackage, so an unlock lasts only while
                    // that package is the one checked.
                    if(!this.runningTask.baseActivity.getPackageName().equals(this.unlockedPackage)) {
                        TaskChecker.enabled = false;
                        AccessPreferences.setAccessAll(this.service, true);
                        this.unlockedPackage = null;
                    }
                }

                this.currentPackage = this.runningTask.baseActivity == null ? "" : this.runningTask.baseActivity.getPackageName();
            }
            catch(Throwable ignored) {
            }

            // The head is removed outside the try, so an entry whose check threw is dropped rather
            // than retried.
            if(runningTasks.size() > 0) {
                runningTasks.remove(0);
            }
        }
    }

    public final void onEvent(RunningTask task) {
        if (TaskMonitor.DEBUG) {
            StringBuilder builder = new StringBuilder("onEvent ");
            builder.append(task.getTaskId());
            String log = builder.toString();
        }

        // Task id 0 sets displayIndex to 1 and id 1 sets it to 0. Id 2 is queued only when its
        // package equals the current package, ignoring case; every other id is queued.
        if (task.getTaskId() == 0) {
            displayIndex.set(1);
        }
        if (task.getTaskId() == 1) {
            displayIndex.set(0);
        }
        if (task.getTaskId() == 2){
            if (currentPackage.equalsIgnoreCase(task.getPackageName())){
                addTask(task.getTask());
            }
        }else {
            addTask(task.getTask());
        }
    }
}
