/*
 * Receives whatever arrives on WatchDogClient's reply Messenger. It handles no code itself and
 * passes every message to the default Handler handling.
 */
package com.syviria.mobikid.model.watchdog;

import android.os.Handler;
import android.os.Message;

final class WatchDogReplyHandler extends Handler
{
    WatchDogReplyHandler(WatchDogClient client)
    {
        super();
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                super.handleMessage(msg);
        }
    }
}
