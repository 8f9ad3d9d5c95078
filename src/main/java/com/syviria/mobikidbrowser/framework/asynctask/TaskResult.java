/*
 * Pairs a task with its result values for the message handled by InternalHandler.
 */
package com.syviria.mobikidbrowser.framework.asynctask;

final class TaskResult<Data> {
    final BackgroundTask task;
    final Data[] data;

    TaskResult(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
