/*
 * Posts a default RunningTask after a 400 ms pause and blocks the thread that runs it for that
 * time. An interrupt just ends the pause early.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.support.annotation.NonNull;

import com.syviria.mobikid.launchdata.RunningTask;

import de.greenrobot.event.EventBus;

final class DelayedBlockEvent implements Runnable {
    @SuppressWarnings("unused")
    DelayedBlockEvent(@NonNull BlockLock blockLock) {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
        }
        EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
    }
}
