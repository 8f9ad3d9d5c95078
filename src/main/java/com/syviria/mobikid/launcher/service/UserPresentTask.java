/*
 * Runnable that ScreenStateReceiver posts on user presence; when it runs, it switches the
 * service's scheduler to mode 2.
 */
package com.syviria.mobikid.launcher.service;

final class UserPresentTask implements Runnable {
    private ScreenStateReceiver receiver;

    UserPresentTask(ScreenStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.service.scheduler.setMode(2);
    }
}
