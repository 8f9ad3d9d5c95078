/*
 * Decides what happens to the foreground task and routes the outcome to a BlockControl. The
 * constructor registers for local task-change broadcasts, lists the TaskChecker guards in order
 * and maps single-bit flags to TaskAction objects. dispatchTaskChange takes a flag word with a
 * task, runs the mapped actions, and then either hides the block or shows it with the
 * BlockadeController for the chosen bit. checkPin unlocks the current package, or on failure calls
 * the controller's reset and attach.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.AppUsageTracker;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.DimEffect;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.EmptyAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.LaunchAppDebounced;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.LauncherLaunchAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.ServiceLaunchAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.SilentAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.TaskAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.actions.ThrottledToastAction;
import com.syviria.mobikid.launcher.service.mobikidthread2.blockstate.BlockRegistry;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.AllowListGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.ControlPanelActivityGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.DialerGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.KnoxContainerGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.LauncherOverrideGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.SamsungSettingsGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.SettingsActivityGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.SetupWizardGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.SmallAppGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.SubSettingsGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.TaskChecker;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.TimeChangeGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.UsageLimitGuard;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.impl.IdleTaskCheck;
import com.syviria.mobikid.model.controlls.BlockadeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskMonitor {
    public static final boolean DEBUG = FrameworkConfig.DEBUG;
    public static final String TAG = AccessibilityWatchThread.class.getSimpleName();
    protected ActivityManager activityManager;
    /**
     * Used by dispatchTaskChange and checkPin but not assigned in this class, so a subclass must
     * set it before either runs.
     */
    protected BlockControl controller;
    /**
     * Bit that last caused a block. It is reset to 0 whenever the task is let through, so the next
     * block for the same bit acts again.
     */
    private int lastFlag;
    protected MobikidService service;
    protected AtomicInteger displayIndex;
    private BroadcastReceiver taskReceiver;
    /**
     * Guards in registration order; stop releases each one in that order.
     */
    protected List<TaskChecker> handlers;
    /**
     * Maps one flag bit to the action run for it; dispatchTaskChange ignores a bit with no entry.
     */
    private Map<Integer, TaskAction> flagHandlers;
    protected String currentPackage;
    /**
     * Set by checkPin to the package that was current when the correct pin was entered.
     */
    protected String unlockedPackage;
    protected RunningTaskInfo runningTask;

    public TaskMonitor(MobikidService mobikidService) {
        this.handlers = null;
        this.flagHandlers = null;
        this.displayIndex = new AtomicInteger(-1);
        this.taskReceiver = new TaskChangeReceiver(this);
        this.service = mobikidService;
        this.handlers = new ArrayList<>();
        this.flagHandlers = new HashMap<>();
        this.activityManager = (ActivityManager) this.service.getSystemService("activity");
        IntentFilter intentFilter = new IntentFilter("eventTaskChange");
        // The receiver stays registered until stop unregisters it.
        LocalBroadcastManager
                .getInstance(this.service).registerReceiver(taskReceiver, intentFilter);
        this.handlers.add(new SubSettingsGuard(this.service));
        this.handlers.add(new SamsungSettingsGuard(this.service));
        this.handlers.add(new SmallAppGuard(this.service));
        this.handlers.add(new UsageLimitGuard(this.service));
        this.handlers.add(new ControlPanelActivityGuard(this.service));
        this.handlers.add(new SettingsActivityGuard(this.service));
        this.handlers.add(new LauncherOverrideGuard(this.service));
        this.handlers.add(new SetupWizardGuard(this.service));
        this.handlers.add(new KnoxContainerGuard(this.service));
        this.handlers.add(new IdleTaskCheck(this.service));
        this.handlers.add(new AllowListGuard(this.service));
        this.handlers.add(new DialerGuard(this.service));
        this.handlers.add(new TimeChangeGuard(service));
        // Every key is a single bit. Keys of 1048576 (0x100000) and above are handled as
        // pass-through flags and lower keys as blocking flags; bit 1 has no entry.
        this.flagHandlers.put(262144, new EmptyAction());
        this.flagHandlers.put(131072, new EmptyAction());
        this.flagHandlers.put(32768, new EmptyAction());
        this.flagHandlers.put(8192, new LauncherLaunchAction());
        this.flagHandlers.put(512, new ServiceLaunchAction());
        this.flagHandlers.put(64, new EmptyAction());
        this.flagHandlers.put(128, new EmptyAction());
        this.flagHandlers.put(65536, new EmptyAction());
        this.flagHandlers.put(2097152, new ThrottledToastAction());
        this.flagHandlers.put(2, new DimEffect());
        this.flagHandlers.put(4, new EmptyAction());
        this.flagHandlers.put(8, new EmptyAction());
        this.flagHandlers.put(16, new EmptyAction());
        this.flagHandlers.put(32, new EmptyAction());
        this.flagHandlers.put(67108864, new AppUsageTracker(this.service));
        this.flagHandlers.put(2048, new LaunchAppDebounced());
        this.flagHandlers.put(4096, new LaunchAppDebounced());
        this.flagHandlers.put(256, new SilentAction());
        this.flagHandlers.put(16384, new EmptyAction());
        this.flagHandlers.put(8388608, new DimEffect());
        this.flagHandlers.put(1024, new EmptyAction());
    }

    @NonNull
    protected static List<RunningServiceInfo> queryRunningServices(
            @NonNull ActivityManager activityManager) {
        // Asks for at most 200 (0xC8) services, the maximum-count argument of getRunningServices.
        return activityManager.getRunningServices(0xC8);
    }

    /**
     * Index 1 picks the service's blockController, whose hide relaunches the app. Every other
     * value, including the initial -1, picks the blockView overlay.
     */
    @NonNull
    protected final BlockControl getActiveController() {
        return this.displayIndex.get() == 1 ? this.service.blockController :
                this.service.blockView;
    }

    protected abstract void onUnlocked();

    /**
     * Example: i = 0x4000000 | 0x200000 | 8 runs AppUsageTracker in the first loop and
     * ThrottledToastAction in the second, then hides, so bit 8 is dropped. i = 2048 | 8 runs
     * LaunchAppDebounced and shows the block registered for 2048.
     */
    protected final void dispatchTaskChange(int i, @NonNull RunningTaskInfo info) {
        int i2 = 1048576;
        int i3;
        // Flags above 0x2000000 only run their actions
        for (i3 = 1073741824; i3 > 0x2000000; i3 = i3 >> 1) {
            // A clear bit gives i3 & i = 0, which has no entry, so only set bits with actions run.
            // Each handled bit is cleared so the range test below ignores it.
            if (this.flagHandlers.containsKey(i3 & i)) {
                (this.flagHandlers.get(i3 & i)).perform(this.service, info);
                i = (~i3) & i;
            }
        }
        // The first loop leaves i3 at 0x2000000, and the next loop resumes there. Any remaining
        // bit from 0x100000 up lets the task through, and lower bits in the same word are never
        // acted on.
        if (i >= 1048576) {
            // Flags from 0x100000 up run their actions and let the task through
            while (i3 >= 1048576) {
                if (this.flagHandlers.containsKey(i3 & i)) {
                    (this.flagHandlers.get(i3 & i)).perform(this.service, info);
                    i = (~i3) & i;
                }
                i3 = i3 >> 1;
            }
            // hide runs even when no action matched, so a word holding only unmapped high bits
            // still clears the block.
            this.controller.hide(info);
            this.lastFlag = 0;
        } else if (i == 0) {
            this.controller.hide(info);
            this.lastFlag = 0;
        } else {
            // The highest remaining flag blocks the task
            while (i2 > 0) {
                // Scanning starts at 0x100000 and moves down, so the highest mapped bit wins. If
                // only unmapped bits such as 1 are set, nothing runs and lastFlag keeps its value.
                if (this.flagHandlers.containsKey(i2 & i)) {
                    // The same bit for the same package as last time returns early, so the action
                    // and show are not repeated while one app keeps being reported.
                    if (this.lastFlag == i2 &&
                            this.currentPackage.equals(info.baseActivity.getPackageName())) {
                        return;
                    }
                    this.lastFlag = i2;
                    (this.flagHandlers.get(i2 & i)).perform(this.service, info);
                    // The block content comes from BlockRegistry, looked up by the winning bit
                    // alone.
                    BlockadeController blockadeController = BlockRegistry.getBlock(i2 & i);
                    this.controller.show(blockadeController, info);
                    return;
                }
                i2 = i2 >> 1;
            }
        }
    }

    abstract void onStart();

    abstract void onStop();

    abstract void onVisibilityChanged(boolean z);

    public final boolean checkPin(@NonNull String str) {
        // Success records the current package as unlocked before onUnlocked runs, so the subclass
        // can read it there.
        if (this.service.getDataManager().session.checkPin(str)) {
            this.unlockedPackage = this.currentPackage;
            onUnlocked();
            return true;
        }
        // Once the session counts three or more failures, the controller is reset first.
        // BlockView's reset returns the overlay to the blockade, and BlockController's posts its
        // unlock request. attach then runs on every failure.
        if (this.service.getDataManager().session.getPinFailCount() >= 3) {
            this.controller.reset();
        }
        this.controller.attach(this.service);
        return false;
    }

    void stop() {
        LocalBroadcastManager
                .getInstance(this.service).unregisterReceiver(this.taskReceiver);
        try {
            // Release errors are swallowed; one guard that throws stops the guards after it from
            // being released.
            for (TaskChecker taskChecker : handlers) {
                taskChecker.release();
            }
        } catch (Throwable th) {
        }
    }

    public final String getCurrentPackage() {
        return this.currentPackage;
    }
    
    public final void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }
    
    public final String getUnlockedPackage() {
        return this.unlockedPackage;
    }
    
    public final void setUnlockedPackage(String unlockedPackage) {
        this.unlockedPackage = unlockedPackage;
    }

}
