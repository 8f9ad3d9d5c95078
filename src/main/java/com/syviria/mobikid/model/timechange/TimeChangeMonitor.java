/*
 * Registers a TimeChangeReceiver on the launcher's context for time-zone and clock-change
 * broadcasts as soon as the object is built, and removes it again in unregister(). Both the
 * constructor and unregister() discard every Throwable, so a failed registration or a repeated
 * unregister is invisible to the caller.
 */
package com.syviria.mobikid.model.timechange;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherContext;

public class TimeChangeMonitor
{
    private static boolean debug = FrameworkConfig.debugTimeChange;
    private static String logTag = TimeChangeMonitor.class.getSimpleName();

    private Context context;
    private TimeChangeReceiver receiver;

    public TimeChangeMonitor(LauncherContext launcher)
    {
        this.context = launcher.getContext();

        try
        {
            if (this.receiver == null)
            {
                this.receiver = new TimeChangeReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

            // One filter carries both actions, so the same receiver instance handles a time-zone
            // change and a manual clock change.
            this.context.registerReceiver(this.receiver, intentFilter);
        }
        catch (Throwable e)
        {
            //ignore
        }
    }

    public final void unregister()
    {
        try
        {
            // Only undoes the registration made in the constructor. Android throws
            // IllegalArgumentException for a receiver that is not registered, and the catch below
            // discards it.
            this.context.unregisterReceiver(this.receiver);
        }
        catch (Throwable e)
        {
            //ignore
        }
    }
}
