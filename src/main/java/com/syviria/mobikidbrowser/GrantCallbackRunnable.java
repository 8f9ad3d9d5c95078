/*
 * Answers an EventCallback with sendSuccess(true) when run; NativeMessageListener passes it to the
 * final a(...) step of its permission chain.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.util.EventCallback;

final class GrantCallbackRunnable implements Runnable {
    private EventCallback callback;

    GrantCallbackRunnable(NativeMessageListener listener, EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.sendSuccess(true);
    }
}
