/*
 * Delivers task results and progress on the handler's thread, routing each message by its what
 * code to the owning task's callbacks.
 */
package com.syviria.framework.utils.concurrent;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        TaskResultHolder localHolder = (TaskResultHolder) msg.obj;

        switch (msg.what) {
            case BackgroundTask.MESSAGE_POST_RESULT:
                // A cancelled task receives its result through onCancelled instead of
                // onPostExecute.
                if (localHolder.task.cancelled.get()) {
                    localHolder.task.onCancelled(localHolder.data[0]);
                } else {
                    localHolder.task.onPostExecute(localHolder.data[0]);
                }

                // The status becomes FINISHED only after that callback returns.
                localHolder.task.status = TaskStatus.FINISHED;
                break;
            case BackgroundTask.MESSAGE_PROGRESS:
                localHolder.task.onProgressUpdate(localHolder.data);
                break;
        }
    }
}
