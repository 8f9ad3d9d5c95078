/*
 * Has the same body as ResultNotifier: one onRequestUpdate call to the item's listener, with false
 * only for browse requests, after which the listener is cleared and errors are swallowed.
 */
package com.syviria.mobikid.model.request;

final class RetryResultNotifier implements Runnable {
    private RequestItem task;

    RetryResultNotifier(RequestManager owner, RequestItem task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if(this.task != null && this.task.getListener() != null) {
                this.task.getListener().onRequestUpdate(this.task, !this.task.isBrowse());
                this.task.setListener(null);
            }
        } catch (Throwable ignored) {
            ;
        }

    }
}
