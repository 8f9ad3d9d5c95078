/*
 * Has two jobs. getOtherHomePackages lists the packages of installed home-screen activities other
 * than this app and the settings package. onReceive acts once per receiver instance: when
 * ConfigurationController reports a pending configuration, it starts MobikidService. Then, if the
 * system resolves the home intent to a package other than this one, it starts LauncherActivity in
 * a new task. Every failure is swallowed, so callers get an empty set or no action instead of an
 * exception.
 */
package com.syviria.mobikid.newapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.HashSet;
import java.util.List;

public class LauncherResolve extends BroadcastReceiver
{
    /**
     * Kept on the instance, so it only suppresses repeat broadcasts delivered to this same object,
     * not to a new receiver instance.
     */
    private boolean handled = false;

    private static final boolean debug = FrameworkConfig.debugLauncherResolve;

    public static HashSet<String> getOtherHomePackages(Context launcher)
    {
        // Returned as is when the query throws, so an error looks the same as having no other
        // launchers.
        HashSet<String> packages = new HashSet<String>();

        try
        {
            String ourPackageName = launcher.getPackageName();

            PackageManager packageManager = launcher.getPackageManager();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);

            // Adding CATEGORY_DEFAULT limits the results to home activities that declare the
            // default category.
            launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);

            List<ResolveInfo> info = packageManager.queryIntentActivities(launcherIntent, 0);

            if (!info.isEmpty())
            {
                for (ResolveInfo launcherInfo : info)
                {
                    if (launcherInfo.activityInfo != null)
                    {
                        String pName = launcherInfo.activityInfo.packageName;

                        if (pName != null)
                        {
                            // Settings is left out even when it answers the home intent. Several
                            // home activities from one package collapse to a single entry in the
                            // set.
                            if (pName.equalsIgnoreCase("com.android.settings"))
                            {
                                continue;
                            }

                            // Case-insensitive comparison with this app's package, so this
                            // launcher never appears in its own list.
                            if (ourPackageName.equalsIgnoreCase(launcherInfo.activityInfo.packageName))
                            {
                                continue;
                            }

                            packages.add(launcherInfo.activityInfo.packageName);
                        }
                    }
                }
            }

            info.clear();
        }
        catch (Throwable e)
        {
            //ignore
        }

        return packages;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (debug)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Restart OR USER_PRESENT : ");
            builder.append(intent.getAction());
        }

        // The flag is checked and set before any work, so even a broadcast that finds no pending
        // configuration uses up this instance's single run.
        if (this.handled)
            return;

        this.handled = true;

        try
        {
            // Defaults to false, so if isConfigPending throws, the method ends exactly as if
            // nothing were pending.
            boolean pending = false;

            try
            {
                pending = ConfigurationController.isConfigPending(context);
            }
            catch (Throwable e)
            {
                //ignore
            }

            if (!pending)
            {
                return;
            }

            Intent mobikidService = new Intent(context, MobikidService.class);
            context.startService(mobikidService);

            //create intent to find our current launcher name
            Intent intentMainCheck = new Intent(Intent.ACTION_MAIN);
            intentMainCheck.addCategory(Intent.CATEGORY_HOME);

            PackageManager pm = context.getPackageManager();
            // Without a default-only flag, this returns the user's chosen home activity, or the
            // system chooser when no default has been picked. The chooser's package is not this
            // app's, so that case also leads to LauncherActivity.
            ResolveInfo resolveInfo = pm.resolveActivity(intentMainCheck, 0);
            final String resolvedPackageName;

            //if we have found the current launcher
            if (resolveInfo.activityInfo != null)
            {
                resolvedPackageName = resolveInfo.activityInfo.packageName;

                if (debug)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Current Launcher: ");
                    builder.append(resolvedPackageName);
                }

                String selfPackageName = context.getPackageName();

                if (debug)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Mobikid Launcher: ");
                    builder.append(selfPackageName);
                }

                // Example: if the resolved package equals this app's package in any letter case,
                // nothing more happens; if it is "com.other.home", LauncherActivity is started.
                if (resolvedPackageName.equalsIgnoreCase(selfPackageName))
                {
                    //we're the default - this is good
                    return;
                }

                //otherwise start our own launcher activity
                Intent launcherActIntent = new Intent(context, LauncherActivity.class);
                // Required because the activity is started from a receiver's context rather than
                // from an activity.
                launcherActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherActIntent);
            }
        }
        catch (Throwable e)
        {
            //ignore
        }
    }
}
