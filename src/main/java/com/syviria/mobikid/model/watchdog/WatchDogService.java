/*
 * Bound service that exposes a Messenger backed by WatchDogHandler and acts when its clients
 * unbind. If restartOnUnbind is still set at that point, it starts LauncherActivity in a new task;
 * otherwise it stops itself.
 */
package com.syviria.mobikid.model.watchdog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.syviria.mobikid.launcher.LauncherActivity;

public class WatchDogService extends Service
{
    private Messenger messenger;

    /**
     * Starts as true, so a client that unbinds or dies without ever sending code 2 causes a
     * relaunch.
     */
    boolean restartOnUnbind = true;

    public WatchDogService()
    {
        super();
        messenger = new Messenger(new WatchDogHandler(this));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        if (restartOnUnbind)
        {
            try
            {
                Intent startActivity = new Intent(this, LauncherActivity.class);
                // A Service has no activity task of its own, and Android requires this flag when
                // an activity is started from a non-activity context.
                startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startActivity);
            }
            catch (Throwable e)
            {
                //ignore
            }
        }
        else
        {
            stopSelf();
        }

        return false;
    }
}
