/*
 * Turns package broadcasts into calls on NewAppInstallManager. The package name comes from the
 * intent's data URI, and the action selects at most one of added, removed or shortcut. Media mount
 * and unmount actions are recognised but trigger nothing. Any exception is swallowed, including
 * those from a broadcast without data or one arriving after clearListener().
 */
package com.syviria.mobikid.newapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syviria.framework.utils.FrameworkConfig;

public class NewAppsReceiver extends BroadcastReceiver
{
    private static final boolean debug = FrameworkConfig.debugNewApps;

    private NewAppInstallManager manager;

    public NewAppsReceiver(NewAppInstallManager manager)
    {
        super();
        this.manager = manager;
    }

    public final void clearListener()
    {
        this.manager = null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean add = false;
        boolean remove = false;
        boolean shortcut = false;

        try
        {
            // Example: "package:com.example.app" becomes "com.example.app". A file: URI is kept
            // whole, because only the "package:" text is removed.
            String packageName = intent.getData().toString().replace("package:", "");
            if (debug)
            {
                StringBuilder builder = new StringBuilder();
                builder.append("onReceive ");
                builder.append(intent.getAction());
                builder.append(":");
                builder.append(packageName);
            }

            if ("android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(intent.getAction()))
            {
                add = true;
            }
            else if ("android.intent.action.PACKAGE_REMOVED".equalsIgnoreCase(intent.getAction()))
            {
                // A removal that belongs to an update (EXTRA_REPLACING true) is ignored. The
                // system's following PACKAGE_ADDED for that update is then reported as an add.
                remove = !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            }
            else if ("android.intent.action.CREATE_SHORTCUT".equalsIgnoreCase(intent.getAction()))
            {
                shortcut = true;
            }
            else if ("android.intent.action.MEDIA_MOUNTED".equalsIgnoreCase(intent.getAction()))
            {
                if (debug)
                {
                }
            }
            else if ("android.intent.action.MEDIA_UNMOUNTED".equalsIgnoreCase(intent.getAction()))
            {
            }

            // Only one call is made per broadcast, and with no manager set the call throws into
            // the catch below.
            if (add)
            {
                this.manager.onPackageAdded(packageName);
            }
            else if (remove)
            {
                this.manager.onPackageRemoved(packageName);
            }
            else if (shortcut)
            {
                this.manager.onShortcutCreated(packageName);
            }
        }
        catch (Throwable e)
        {
            //ignore
        }
    }
}
