package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;

import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * For bits whose block screen says all there is to say: nothing else is done.
 */
public final class EmptyAction implements TaskAction {
    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
    }
}
