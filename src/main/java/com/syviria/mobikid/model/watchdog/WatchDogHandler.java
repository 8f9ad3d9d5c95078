/*
 * Runs inside WatchDogService and turns client message codes into its restartOnUnbind flag. Code 1
 * sets the flag, code 2 clears it, and any other code goes to the default Handler handling.
 */
package com.syviria.mobikid.model.watchdog;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

final class WatchDogHandler extends Handler
{
    private WatchDogService service;

    WatchDogHandler(WatchDogService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                Messenger client = msg.replyTo;
                service.restartOnUnbind = true;
                break;

            case 2:
                service.restartOnUnbind = false;
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
