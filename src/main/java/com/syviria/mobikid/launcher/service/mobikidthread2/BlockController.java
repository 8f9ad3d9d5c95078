/*
 * Blocks a task by starting BlockActivity and passing it state as EventBus events. show fills the
 * reusable dismissEvent and posts it with the pin holder and service holder, as sticky events plus
 * an activity launch the first time, or as plain posts afterwards. hide and release clear that
 * request. hide also drops sticky events, posts the lock request and a default RunningTask, then
 * relaunches the blocked app.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syviria.mobikid.launchdata.BooleanFlag;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.model.controlls.TextValidator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BlockController implements BlockControl {
    public static final BlockLock lock = new BlockLock();
    private ServiceHolder serviceHolder;
    /**
     * True once show has started the block activity; onEvent(BooleanFlag) can set it back, so the
     * next show launches the activity again with sticky events.
     */
    private AtomicBoolean unlocked;
    private PinHolder pinHolder;
    private BlockRequest unlockEvent;
    private MobikidService service;
    private BlockRequest lockEvent;
    private Intent blockIntent;
    private BlockRequest dismissEvent;
    private BlockadeController pendingControl;

    public BlockController(@NonNull MobikidService mobikidService,
                           @NonNull TextValidator textValidator) {
        // The three requests are reused for every post and differ only by mode: 1 for lock, 2 for
        // unlock, 3 for dismiss.
        this.lockEvent = new BlockRequest(this, 1);
        this.unlockEvent = new BlockRequest(this, 2);
        this.dismissEvent = new BlockRequest(this, 3);
        this.serviceHolder = new ServiceHolder();
        this.pinHolder = new PinHolder();
        this.unlocked = new AtomicBoolean(false);
        this.service = mobikidService;
        this.blockIntent = new Intent(this.service, BlockActivity.class);
        // REORDER_TO_FRONT brings an existing block activity forward instead of stacking a second
        // one. NEW_TASK is required because the start comes from a service context rather than an
        // activity.
        this.blockIntent.addFlags
                (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.blockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.unlockEvent.service = this.service;
        this.serviceHolder.service = this.service;
        this.pinHolder.pinListener = textValidator;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void reset() {
        EventBus.getDefault().post(this.unlockEvent);
    }

    @Override
    public final void hide(@Nullable RunningTaskInfo runningTaskInfo) {
        if (this.pendingControl != null) {
            this.pendingControl.reset();
        }
        this.dismissEvent.control = null;
        this.dismissEvent.service = null;
        this.dismissEvent.taskInfo = null;
        this.dismissEvent.enabled = false;
        // Clears every sticky event on the default bus, not only this controller's, so a
        // subscriber registering later does not replay the old block request.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().post(this.lockEvent);
        EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
        // The blocked task's own app is relaunched from its launcher intent; a package that has no
        // launch intent is simply not relaunched.
        if (runningTaskInfo != null) {
            Intent launchIntent = this.service.getPackageManager()
                    .getLaunchIntentForPackage(runningTaskInfo.baseActivity.getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.service.startActivity(launchIntent);
            }
        }
    }

    @Override
    public final void attach(MobikidService mobikidService) {
        EventBus.getDefault().post(this.serviceHolder);
    }

    @Override
    public final void show(@Nullable BlockadeController blockadeController,
                           @NonNull RunningTaskInfo runningTaskInfo) {
        this.pendingControl = blockadeController;
        this.dismissEvent.control = blockadeController;
        this.dismissEvent.service = this.service;
        this.dismissEvent.taskInfo = runningTaskInfo;
        this.dismissEvent.enabled = !this.unlocked.get();
        if (!this.unlocked.get()) {
            this.unlocked.set(true);
            // Sticky posts let the activity, which subscribes only after startActivity, still
            // receive the current request, the pin holder and the service holder.
            EventBus.getDefault().postSticky(this.dismissEvent);
            EventBus.getDefault().postSticky(this.pinHolder);
            EventBus.getDefault().postSticky(this.serviceHolder);
            this.service.startActivity(this.blockIntent);
            return;
        }
        EventBus.getDefault().post(this.dismissEvent);
        EventBus.getDefault().post(this.pinHolder);
        EventBus.getDefault().post(this.serviceHolder);
    }

    @Override
    public final void release() {
        // Does the same clearing as hide but keeps sticky events, posts nothing and does not
        // relaunch; it then stops this controller receiving BooleanFlag events.
        if (this.pendingControl != null) {
            this.pendingControl.reset();
        }
        this.dismissEvent.control = null;
        this.dismissEvent.service = null;
        this.dismissEvent.taskInfo = null;
        this.dismissEvent.enabled = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers BooleanFlag posts here by its onEvent naming rule, and the flag's enabled
     * value replaces unlocked directly.
     */
    public final void onEvent(BooleanFlag booleanFlag) {
        this.unlocked.set(booleanFlag.getEnabled());
    }
}
