/*
 * Bridge between SmsSender and a waiting SmsSendTask. Every ActionListener event is forwarded to
 * the task's outer callback if one is set. The task's sendListener is then cleared, and done is
 * set under the task's lock with notifyAll, which wakes the thread blocked in sendSms.
 */
package com.syviria.mobikid.model.appstate;

import com.syviria.mobikid.model.ActionListener;

final class SmsSendListener implements ActionListener {
    private SmsSendTask owner;

    SmsSendListener(SmsSendTask smssendtask) {
        owner = smssendtask;
    }

    @Override
    public final void onStart() {
        if (owner.callback != null) {
            owner.callback.onStart();
        }

        // Clearing sendListener tells sendSms that an event arrived, so after waking it skips its
        // own onResume call.
        owner.sendListener = null;

        // done is set inside the lock because sendSms checks it inside the same lock before
        // waiting. A thread that saw done as false is therefore already waiting and receives this
        // notification.
        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

    @Override
    public final void onStop() {
        if (owner.callback != null) {
            owner.callback.onStop();
        }

        owner.sendListener = null;

        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

    @Override
    public final void onStep(int step) {
        if (owner.callback != null) {
            owner.callback.onStep(step);
        }

        owner.sendListener = null;

        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

    @Override
    public final void onSkip(int step) {
        if (owner.callback != null) {
            owner.callback.onSkip(step);
        }
        owner.sendListener = null;

        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

    @Override
    public final void onPause() {
        if (owner.callback != null) {
            owner.callback.onPause();
        }
        owner.sendListener = null;

        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

    /**
     * sendSms also calls onResume itself when its wait ends with sendListener still set, for
     * example after the timeout. The outer callback then receives onResume.
     */
    @Override
    public final void onResume() {
        if (owner.callback != null) {
            owner.callback.onResume();
        }
        owner.sendListener = null;

        synchronized (owner.lock) {
            owner.done = true;
            owner.lock.notifyAll();
        }
    }

}
