package com.syviria.framework.utils.concurrent;

/**
 * The life of a BackgroundTask: each status is entered once, in this order.
 */
public enum TaskStatus {
    /** Not executed yet. */
    PENDING,
    /** Executing; its result is not delivered yet. */
    RUNNING,
    /** The result was delivered to onPostExecute or onCancelled. */
    FINISHED
}
