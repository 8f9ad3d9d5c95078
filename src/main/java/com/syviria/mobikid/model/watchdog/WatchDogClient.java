/*
 * Binds to WatchDogService and uses message codes to tell it whether losing this binding should
 * bring the launcher back. bind() starts the binding. WatchDogConnection fills serviceMessenger
 * when the service connects and sends code 1 at that point. unbind() first sends code 2 if still
 * connected, and then drops the binding.
 */
package com.syviria.mobikid.model.watchdog;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class WatchDogClient
{
    private Context context;
    private boolean bound;
    /**
     * Package-private so WatchDogConnection can set it on connect and clear it on disconnect. It
     * stays null before the first connection, and while it is null unbind() sends nothing.
     */
    Messenger serviceMessenger;
    final Messenger replyMessenger;
    private ServiceConnection connection;

    public WatchDogClient(Context context)
    {
        this.serviceMessenger = null;
        this.connection = new WatchDogConnection(this);
        this.context = context;
        this.replyMessenger = new Messenger(new WatchDogReplyHandler(this));
    }

    public final void bind()
    {
        Intent intentService = new Intent(this.context, WatchDogService.class);
        this.context.bindService(intentService, this.connection, Context.BIND_AUTO_CREATE);
        this.bound = true;
    }

    public final void unbind()
    {
        if (this.bound)
        {
            if (this.serviceMessenger != null)
            {
                try
                {
                    // Code 2 clears the service's restartOnUnbind, so the unbindService that
                    // follows stops the service instead of relaunching LauncherActivity.
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = this.replyMessenger;
                    this.serviceMessenger.send(msg);
                }
                catch (RemoteException e)
                {
                    //ignore
                }
            }
            this.context.unbindService(this.connection);
            this.bound = false;
        }
    }
}
