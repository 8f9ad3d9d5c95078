/*
 * Runs a thread that keeps calling onStop on whichever of two task monitors is active:
 * BlockTaskMonitor while accessibility is enabled, UsageStatsTaskMonitor otherwise. The
 * constructor reads the initial accessibility state and registers AccessibilityReceiver for
 * "eventAccState" broadcasts, and those broadcasts flip the shared accessibilityEnabled flag
 * later. onStart must come first: it starts both monitors, makes exactly one visible and starts
 * the thread. onStop tears everything down, including the service itself, and onReset only clears
 * the flags.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.ServiceCallbacks;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;
import com.syviria.mobikid.launcher.service.mobikidthread2.blockstate.BlockRegistry;
import com.syviria.mobikid.model.controlls.TextValidator;
import com.syviria.mobikid.throttle.RequestThrottle;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccessibilityWatchThread extends Thread implements ServiceCallbacks {

    public static final boolean debugEnabled = FrameworkConfig.DEBUG_WATCH_THREAD;
    public static final String TAG = AccessibilityWatchThread.class.getSimpleName();

    /**
     * Paired with disabledController; accessibilityEnabled decides which one getActiveController
     * returns and which one the receiver shows.
     */
    TaskMonitor enabledController;
    TaskMonitor disabledController;

    /**
     * running is set true only in onStart and cleared by onStop or onReset; the loop in run exits
     * once it is false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Once set, stopRequested stops onStart from calling start again, which matters because a
     * Thread can be started only once.
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * Written by AccessibilityReceiver on the broadcast thread and read by run on this thread,
     * hence atomic.
     */
    AtomicBoolean accessibilityEnabled = new AtomicBoolean(false);
    private MobikidService service;
    private TextValidator stateChecker;

    private BroadcastReceiver receiver = new AccessibilityReceiver(this);

    public AccessibilityWatchThread(MobikidService service) {
        this.service = service;

        this.stateChecker = new StateChecker(this);

        enabledController = new BlockTaskMonitor(service);
        disabledController = new UsageStatsTaskMonitor(service);

        // The current state is read before the receiver is registered, so onStart can show the
        // right monitor even if no broadcast ever arrives.
        accessibilityEnabled.set(DefaultHeadersInterceptor.isAccessibilityEnabled(service));

        IntentFilter broadcastFilter = new IntentFilter("eventAccState");
        // The matching unregister is in onStop.
        LocalBroadcastManager.getInstance(service).registerReceiver(receiver, broadcastFilter);
    }

    @Override
    public final void onStart() {
        setName(TAG);
        setPriority(MAX_PRIORITY);
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        disabledController.onStart();
        enabledController.onStart();

        // Exactly one monitor is made visible; for example, with accessibility off,
        // enabledController gets false and disabledController gets true.
        enabledController.onVisibilityChanged(accessibilityEnabled.get());
        disabledController.onVisibilityChanged(!accessibilityEnabled.get());


        // A second onStart while running, or any onStart after onStop or onReset, starts no new
        // thread.
        if (!running.get() && !stopRequested.get()) {
            running.set(true);
            this.start();
        }
    }

    @Override
    public final void onStop() {
        enabledController.stop();
        disabledController.stop();
        try {
            // The stopped monitors get about 300 ms before both block controls are hidden. An
            // interrupt only cuts this wait short.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            //NOOP
        }

        // Casting null selects the RunningTaskInfo overload of hide.
        service.blockView.hide((ActivityManager.RunningTaskInfo) null);
        service.blockController.hide((ActivityManager.RunningTaskInfo) null);

        LocalBroadcastManager.getInstance(service).unregisterReceiver(receiver);
        BlockRegistry.releaseAll();
        RequestThrottle.stopWorker();
        try {
            if (service != null) {
                service.stopSelf();
            }
        } catch (Throwable t) {
            //Exception ignored
        }
        // The flags change and interrupt is sent only if the thread was started; interrupt also
        // ends any wait the loop body is in.
        if (running.get()) {
            stopRequested.set(true);
            running.set(false);
            interrupt();
        }
    }

    @Override
    public synchronized final void onReset() {
        // Unlike onStop, no interrupt is sent, so run leaves its loop only after the current
        // iteration returns.
        stopRequested.set(true);
        running.set(false);
    }

    public final TextValidator getStateChecker() {
        return stateChecker;
    }

    @Override
    public void run() {
        disabledController.onStop();
        // getActiveController is read again on each pass, so a broadcast switch takes effect on
        // the next iteration; any Throwable is swallowed so the loop keeps running.
        while (this.running.get()) {
            try {
                TaskMonitor controller = getActiveController();
                controller.onStop();
            } catch (Throwable e) {
                //noop
            }
        }
    }

    public final TaskMonitor getActiveController() {
        if (accessibilityEnabled.get()) {
            return enabledController;
        } else {
            return disabledController;
        }
    }
}
