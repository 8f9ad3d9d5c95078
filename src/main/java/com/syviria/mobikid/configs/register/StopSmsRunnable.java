/*
 * Stops the fragment's SMS receiver; SmsCodeListener runs it on a new thread once a code has been
 * extracted.
 */
package com.syviria.mobikid.configs.register;

final class StopSmsRunnable implements Runnable {
    private SmsCodeListener listener;

    StopSmsRunnable(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.stopSmsReceiver();
    }
}
