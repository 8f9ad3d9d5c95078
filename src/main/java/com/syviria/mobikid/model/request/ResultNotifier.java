/*
 * Gives a RequestItem's listener one onRequestUpdate call, passing true for all requests except
 * browse ones. It then clears the listener, so later runs do nothing, and swallows any error.
 */
package com.syviria.mobikid.model.request;

final class ResultNotifier implements Runnable {
    private RequestItem task;

    ResultNotifier(RequestManager owner, RequestItem task) {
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
