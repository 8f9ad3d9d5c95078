/*
 * Connection callbacks for WatchDogClient. On connect it wraps the binder in a Messenger, stores
 * it on the client and sends code 1 with the client's reply Messenger. On disconnect it clears
 * that Messenger, so a later unbind() skips its goodbye message.
 */
package com.syviria.mobikid.model.watchdog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class WatchDogConnection implements ServiceConnection
{
    private WatchDogClient owner;

    WatchDogConnection(WatchDogClient client)
    {
        this.owner = client;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        this.owner.serviceMessenger = new Messenger(service);

        try
        {
            // Code 1 makes the service's handler set restartOnUnbind.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = this.owner.replyMessenger;
            this.owner.serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            //ignore
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        this.owner.serviceMessenger = null;
    }
}
