/*
 * Pairs a task with a varargs data array, used as a message payload.
 */
package com.syviria.framework.utils.concurrent;

final class TaskResultHolder<Data> {

    final BackgroundTask task;
    final Data[] data;

    TaskResultHolder(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
