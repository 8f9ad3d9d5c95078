package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.support.annotation.Nullable;

import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * What TaskMonitor does for one bit of the check result, before the block is shown or hidden.
 */
public interface TaskAction {
    /**
     * @param taskInfo the task in front; null when the action is run from a block screen button
     */
    void perform(MobikidService service, @Nullable RunningTaskInfo taskInfo);
}
