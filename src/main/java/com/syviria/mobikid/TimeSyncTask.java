/*
 * Retry loop started by ServerTime.syncTime after every NTP server fails: it calls syncTime with
 * the default timeout every 15 seconds until isSynced is true, skipping the pause when syncTime
 * throws, then clears ServerTime.syncThread.
 */
package com.syviria.mobikid;

import android.content.Context;

final class TimeSyncTask
    implements Runnable
{

    @Override
    public final void run()
    {
        do
        {
            if(com.syviria.mobikid.ServerTime.isSynced())
                break;
            try
            {
                com.syviria.mobikid.ServerTime.syncTime(-1, ctx);
                try
                {
                    Thread.sleep(15000L);
                }
                catch(InterruptedException interruptedexception) { }
            }
            catch(Exception e) { }
        } while(true);
        com.syviria.mobikid.ServerTime.syncThread = null;
    }

    TimeSyncTask(Context context)
    {
        ctx = context;
    }

    private Context ctx;
}
