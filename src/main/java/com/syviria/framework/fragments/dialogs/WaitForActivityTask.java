/*
 * Polls getActivity every 200 ms for up to 10000 tries, about 2000 seconds, and ignores
 * interrupts. It then calls scheduleDismiss whether or not an activity appeared, blocking its
 * thread until then.
 */
package com.syviria.framework.fragments.dialogs;

final class WaitForActivityTask implements Runnable {
    
    private DialogBase base;
    
    WaitForActivityTask(DialogBase base) {
        this.base = base;
    }

    @Override
    public final void run() {
        int ct = 0;
        while (this.base.getActivity() == null && ct < 10000) {
            ++ct;
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
        DialogBase.scheduleDismiss(this.base);
    }

}
