/*
 * Runnable that performs global action 1 on the service count times, sleeping 50 ms after each, on
 * whichever thread runs it.
 */
package com.syviria.mobikid.launcher.service.accesibility;

final class RepeatBackTask implements Runnable {
    private BlockDetectingService service;
    private int count;

    RepeatBackTask(BlockDetectingService service, int count) {
        this.service = service;
        this.count = count;
    }

    @Override
    public final void run() {
        int i = 0;
        // A count of zero or less performs nothing; a count of 3 takes about 150 ms, including the
        // trailing sleep.
        while (i < this.count) {
            this.service.performGlobalAction(1);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }
    }
}
