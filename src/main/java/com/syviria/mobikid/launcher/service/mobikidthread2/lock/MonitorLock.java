package com.syviria.mobikid.launcher.service.mobikidthread2.lock;

/**
 * The poll wait of a task monitor: waitFor sleeps up to the given time, and signal ends the wait
 * early. A signal given while nobody waits ends the next wait at once.
 */
public final class MonitorLock {
    private boolean signalled = false;

    /**
     * Waits up to ms milliseconds, or until signal is called, then clears the signal.
     */
    public synchronized void waitFor(long ms) throws InterruptedException {
        if (!this.signalled && ms > 0) {
            this.wait(ms);
        }
        this.signalled = false;
    }

    public synchronized void signal() {
        this.signalled = true;
        this.notifyAll();
    }
}
