/*
 * Polls for the foreground app and runs the task checks on it. Each onStop call waits 125 ms with
 * the screen on or 1000 ms with it off, waking early when a RunningTask event signals the timer,
 * then builds a task list: from usage events of the last second on API 21 and above, or from
 * getRunningTasks below that. The head of that list, after skipping the recents screen and the
 * app's own package, goes through every TaskChecker and the combined flags are dispatched.
 * RunningTask events, received only while visible, decide whether the last reported task is forced
 * to the head.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.PowerManager;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.RecentAppTracker;
import com.syviria.mobikid.launcher.service.UsageRecord;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.TaskChecker;
import com.syviria.mobikid.launcher.service.mobikidthread2.lock.MonitorLock;
import com.syviria.mobikid.launchdata.RunningTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UsageStatsTaskMonitor extends TaskMonitor {
    /**
     * Skips the permission step on the first pass only.
     */
    private boolean firstRun = true;
    private PowerManager powerManager;
    private MonitorLock pollTimer;
    /**
     * Static, so all instances share it; set on every pass from the screen state.
     */
    private static long pollIntervalMs = 125L;
    private ActivityManager.RunningTaskInfo currentTask;
    private List<ActivityManager.RunningTaskInfo> runningTasks;
    /**
     * Counts passes whose checked package is not the unlocked one.
     */
    private int missedChecks;

    public UsageStatsTaskMonitor(MobikidService service) {
        super(service);
        this.runningTasks = new ArrayList();
        this.powerManager = (PowerManager)this.service.getSystemService("power");
        this.pollTimer = new MonitorLock();
    }

    private void removeCurrentTask(List<ActivityManager.RunningTaskInfo> tasks) {
        try {
            // List.remove drops one match per call, so the loop repeats until none is left.
            while(tasks.contains(this.currentTask)) {
                tasks.remove(this.currentTask);
            }
        }
        catch(Throwable ignored) {
        }
    }

    @Override
    protected final void onUnlocked() {
    }

    @Override
    final void onVisibilityChanged(boolean visible) {
        if(visible) {
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        else if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    final void stop() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.stop();
    }

    @Override
    final void onStart() {
    }

    @Override
    final void onStop() {
        // From the second pass on: once usage access was requested, or below API 21, the stored
        // granted flag decides; otherwise the request is recorded and access is treated as
        // granted. A granted result stores the flag again and posts PermissionGrantedEvent, so
        // that event goes out on every such pass.
        if(!this.firstRun) {
            boolean hasPermissions = AppPreferences.isUsageAccessRequested(this.service);
            if (hasPermissions || Build.VERSION.SDK_INT < 21) {
                hasPermissions = AppPreferences.isPermissionGranted(this.service);
            } else {
                AppPreferences.setUsageAccessRequested(this.service, true);
                hasPermissions = true;
            }

            if (hasPermissions) {
                AppPreferences.setPermissionGranted(this.service, true);
                this.service.getEventBus().post(new PermissionGrantedEvent());
            }
        }
        boolean screenOn = false;
        firstRun = false;

        screenOn = (Build.VERSION.SDK_INT >= 20 ? this.powerManager.isInteractive() : this.powerManager.isScreenOn());

        if(screenOn) {
            pollIntervalMs = 125L;
        }
        else {
            pollIntervalMs = 1000L;
        }

        try {
            // pollTimer.signal from onEvent ends this wait early, so a reported task is checked
            // without waiting the full interval.
            this.pollTimer.waitFor(pollIntervalMs);
        }
        catch(Throwable ignored) {}

        ActivityManager activityManager = this.activityManager;

        List<ActivityManager.RunningTaskInfo> runningTasks = this.runningTasks;
        try {
            if(Build.VERSION.SDK_INT >= 21) {
                UsageStatsManager usageStatsManager = (UsageStatsManager)this.service.getSystemService("usagestats");
                long searchIntervalMs = 1000L;
                UsageEvents usageEvents = usageStatsManager.queryEvents(System.currentTimeMillis() - searchIntervalMs, System.currentTimeMillis());
                if(usageEvents != null) {
                    RecentAppTracker myTracker = new RecentAppTracker();
                    while(usageEvents.hasNextEvent()) {
                        UsageEvents.Event event = new UsageEvents.Event();

                        usageEvents.getNextEvent(event);

                        if(TaskMonitor.DEBUG) {
                            StringBuilder builder = new StringBuilder("LOLLIPOP: EVENT package: ");
                            builder.append(event.getPackageName()).append(" className= ").append(event.getClassName()).append(" ts= ").append(event.getTimeStamp()).append(" type= ").append(event.getEventType());
                            String log = builder.toString();
                        }

                        // Type 1 is UsageEvents.Event.MOVE_TO_FOREGROUND, so only apps coming to
                        // the front are recorded.
                        if(event.getEventType() == 1) {
                            myTracker.recordEvent(event);
                        }
                    }

                    // The field list is replaced only when new foreground events exist; a quiet
                    // second leaves the previous list, so the last foreground app keeps being
                    // checked.
                    if(!myTracker.getRecentApps().isEmpty()) {
                        runningTasks.clear();
                        Iterator iterator = myTracker.getRecentApps().iterator();
                        while(iterator.hasNext()) {
                            UsageRecord record = (UsageRecord)iterator.next();
                            ActivityManager.RunningTaskInfo runningInfo = new ActivityManager.RunningTaskInfo();
                            runningInfo.topActivity = new ComponentName(record.getPackageName(), record.getClassName());
                            runningInfo.baseActivity = runningInfo.topActivity;
                            runningTasks.add(runningInfo);
                        }
                    }
                }
            }else {
                // Below API 21 the local variable gets up to 3 tasks from the system and the field
                // list stays as it was.
                runningTasks = activityManager.getRunningTasks(3);
            }

            // displayIndex 1 moves the task from the latest RunningTask event to the head,
            // removing any earlier copies; with 0 the list drops RunningTask.BLANK_TASK instead.
            if (displayIndex.get() == 1 ) {
                removeCurrentTask(runningTasks);
                runningTasks.add(0, currentTask);
            }else if (displayIndex.get() == 0 && runningTasks != null && runningTasks.size() > 0) {
                runningTasks.remove(RunningTask.BLANK_TASK);
            }

            List<ActivityManager.RunningServiceInfo> list = this.queryRunningServices(activityManager);
            if (runningTasks.size() > 0) {
                String className = runningTasks.get(0).topActivity.getClassName();
                String packageName = runningTasks.get(0).topActivity.getPackageName();

                // The recents screen or the app's own package is skipped for the next entry when
                // there is one. For example, a list of the own app then X checks X, while the own
                // app alone is checked itself.
                if (TaskChecker.getRecentsActivity().equals(className) || "com.syviria.mobikid".equalsIgnoreCase(packageName)) {
                    if (runningTasks.size() > 1) {
                        runningTask = runningTasks.get(1);
                    }else {
                        runningTask = runningTasks.get(0);
                    }
                }else {
                    runningTask = runningTasks.get(0);
                }

                this.controller = this.getActiveController();
                int flags = 0;

                for (TaskChecker checker : handlers) {
                    flags |= checker.classify(runningTask, list);
                }

                if (runningTask.baseActivity.getPackageName().equals(unlockedPackage)) {
                    TaskChecker.enabled = true;
                    AccessPreferences.setAccessAll(service, false);
                    // Keeps only the high 16 bits, so 0x00030005 becomes 0x00030000 for the
                    // unlocked package.
                    flags &= 0xFFFF0000;
                }

                dispatchTaskChange(flags, runningTask);

                if (!runningTask.baseActivity.getPackageName().equals(unlockedPackage)) {
                    // missedChecks reaches 1 and is reset in the same pass, so any check of a
                    // different base package ends the unlock at once.
                    missedChecks += 1;

                    if (missedChecks == 1) {
                        missedChecks = 0;
                        TaskChecker.enabled = false;
                        AccessPreferences.setAccessAll(service, true);
                        unlockedPackage = null;
                    }
                }

                currentPackage = runningTask.baseActivity != null ? runningTask.baseActivity.getPackageName() : "";
            }
        }catch (Throwable ignored){

        }
    }

    public final void onEvent(RunningTask task) {
        if (TaskMonitor.DEBUG) {
            StringBuilder builder = new StringBuilder("onEvent ");
            builder.append(task.getTaskId());
            String log = builder.toString();
        }

        if (task.getTaskId() == 0) {
            displayIndex.set(1);
        }
        if (task.getTaskId() == 1) {
            displayIndex.set(0);
        }
        // Stored for the displayIndex 1 reordering in onStop, whose wait the signal ends.
        currentTask = task.getTask();
        pollTimer.signal();
    }

    public final void onEvent(BlockLock blockLock) {
        // A non-null BlockLock starts a DelayedBlockEvent on its own thread, so the event delivery
        // thread is not held.
        if (blockLock != null){
            new Thread(new DelayedBlockEvent(blockLock)).start();
        }
    }
}
