/*
 * Mutable request posted on EventBus. BlockController creates three and reuses them, giving modes
 * 1, 2 and 3 to its lock, unlock and dismiss requests.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.support.annotation.NonNull;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.BlockadeController;

public final class BlockRequest {
    MobikidService service;
    BlockadeController control;
    RunningTaskInfo taskInfo;
    boolean enabled = true;
    int mode = 0;

    public BlockRequest(@NonNull BlockController blockController, int i) {
        this.mode = i;
    }
}
