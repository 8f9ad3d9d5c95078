/*
 * Owns the parts that react to package changes. It starts a named MessageDispatcher whose listener
 * is NewAppInstallCallback, and NewAppsReceiver is registered only after that callback receives
 * the dispatcher. The on… methods turn receiver events into dispatcher messages: 0 for added
 * packages and shortcuts, 1 for removals. release() tears down the receiver, the launcher
 * reference and the dispatcher, in that order.
 */
package com.syviria.mobikid.newapps;

import android.os.Message;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikid.launcher.LauncherContext;

public final class NewAppInstallManager
{
    static final boolean debug = FrameworkConfig.debugNewApps;

    LauncherContext launcher;
    /**
     * Set by the callback when the dispatcher's start message arrives, and cleared by release().
     * While it is null, the on… methods drop their events.
     */
    MessageDispatcher handler;

    private MessageListener callback;

    NewAppsReceiver appsReceiver;

    public NewAppInstallManager(LauncherContext launcher)
    {
        this.callback = new NewAppInstallCallback(this);

        this.launcher = launcher;

        MessageDispatcher.start("NewAppInstallManager", debug, this.callback);
    }

    public final void release()
    {
        try
        {
            this.launcher.getContext().unregisterReceiver(this.appsReceiver);
            // Once the manager is detached, a broadcast still being delivered fails inside the
            // receiver's own catch instead of reaching this manager.
            this.appsReceiver.clearListener();
            this.appsReceiver = null;
        }
        catch (Throwable e)
        {
            //ignore
        }


        this.launcher = null;

        try
        {
            if (this.handler != null)
            {
                this.handler.release();
                this.handler = null;
            }
        }
        catch (Throwable e)
        {
            //ignore
        }
    }

    protected final void onPackageAdded(String packageName)
    {
        if (packageName != null && this.handler != null)
        {
            Message message = this.handler.obtainMessage(0, packageName);
            this.handler.sendMessage(message);
        }
    }

    protected final void onPackageRemoved(String packageName)
    {
        if (packageName != null && this.handler != null)
        {
            Message message = this.handler.obtainMessage(1, packageName);
            this.handler.sendMessage(message);
        }
    }

    protected final void onShortcutCreated(String packageName)
    {
        if (packageName != null && this.handler != null)
        {
            // A created shortcut is queued with code 0, so it gets exactly the same handling as an
            // added package.
            Message message = this.handler.obtainMessage(0, packageName);
            this.handler.sendMessage(message);
        }
    }
}
