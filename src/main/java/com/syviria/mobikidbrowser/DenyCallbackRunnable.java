/*
 * Answers an EventCallback with sendSuccess(false) when run; NativeMessageListener passes it to
 * the b(...) step of its permission chain.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.util.EventCallback;

final class DenyCallbackRunnable implements Runnable {
    private EventCallback callback;

    DenyCallbackRunnable(NativeMessageListener listener, EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.sendSuccess(false);
    }
}
