/*
 * Common contract for the two blockers: BlockController drives a full-screen activity through
 * EventBus events, and BlockView adds an overlay through the window manager. TaskMonitor picks one
 * of them through displayIndex.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.BlockadeController;

public interface BlockControl {
    void reset();

    void hide(@Nullable RunningTaskInfo runningTaskInfo);

    void attach(MobikidService mobikidService);

    void show(@Nullable BlockadeController blockadeController, @NonNull RunningTaskInfo runningTaskInfo);

    void release();
}
