/*
 * Handles task messages on its looper: message 1 finishes the task with the first result value,
 * and message 2 calls the static hook. The cast runs before the switch, so any non-null obj must
 * be a TaskResult.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {
    private InternalHandler() {
    }

    InternalHandler(byte ignored) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        TaskResult taskResult = (TaskResult)msg.obj;
        switch(msg.what) {
            case 1:
                BackgroundTask.finish(taskResult.task, taskResult.data[0]);
                break;
            case 2:
                BackgroundTask.onStaticInit();
        }

    }
}
