/*
 * When the triggering broadcast qualifies and ConfigurationController reports a pending
 * configuration, it disables the launcher components through DefaultAppManager and opens
 * LauncherActivity in a new task. Any failure is swallowed.
 */
package com.syviria.mobikid.newapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

public class UpdateReceiver extends BroadcastReceiver
{
    private static boolean debug = FrameworkConfig.debugUpdate;

    private static String logTag = UpdateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
	        /* checking the intent action */
            if (intent != null && (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) || intent.getExtras().getInt(Intent.EXTRA_UID) == Process.myUid()))
            {
                // The check above passes every action other than PACKAGE_REPLACED. It passes
                // PACKAGE_REPLACED only when its EXTRA_UID equals this process's uid, that is,
                // when this app itself was replaced. Example: an update of another app carries a
                // different uid and is ignored.
                if (ConfigurationController.isConfigPending(context))
                {
                    DefaultAppManager.setLauncherComponentsEnabled(context, false, 1);
                    Intent i = new Intent(context, LauncherActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
        catch (Throwable e)
        {
            //ignore
        }
    }
}
