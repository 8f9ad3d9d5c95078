/*
 * Timer tick for one interval entry, scheduled by TaskMessageHandler. It counts ticks to move on
 * to the next interval. On each tick where the worker is finished or pending, it refreshes the
 * network and, if that succeeds, asks for a new worker run with message 3.
 */
package com.syviria.mobikid.model.appstate;

import com.syviria.framework.utils.concurrent.TaskStatus;

import java.util.TimerTask;

/**
 * Klasa wyzwalająca zdarzenia w czasie
 *
 */
final class PollTimerTask extends TimerTask {
    private TimedTaskBase owner;
    private int interval;
    private int ticks;

    PollTimerTask(TimedTaskBase owner, int interval) {
        ticks = 0;
        this.owner = owner;
        this.interval = interval;
    }

    @Override
    public final void run() {
        if (interval != -1) {
            // The post-increment compares before counting. With interval 3, the runs see ticks 0,
            // 1, 2 and 3, so the fourth run sends message 0 and cancels. The rest of that run
            // still executes.
            if (ticks++ == interval) {
                owner.handler.sendEmptyMessage(0);
                cancel();
            }
        }

        if (owner.worker != null
                && (owner.worker.getStatus() == TaskStatus.FINISHED || owner.worker.getStatus() == TaskStatus.PENDING)) {
            boolean status = false;
            if (owner.network != null) {
                status = owner.network.refresh(true);
            }
            if (status) {
                owner.handler.sendEmptyMessage(3);
            }
        }
    }

}
