/*
 * Runnable that ScreenStateReceiver posts to the service handler; when it runs, it switches the
 * service's scheduler to mode 1.
 */
package com.syviria.mobikid.launcher.service;

final class ScreenOffTask implements Runnable {
    private ScreenStateReceiver receiver;

    ScreenOffTask(ScreenStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.service.scheduler.setMode(1);
    }
}
