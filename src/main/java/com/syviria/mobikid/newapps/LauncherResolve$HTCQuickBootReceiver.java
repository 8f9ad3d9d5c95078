/*
 * Records that one of its broadcasts arrived by writing true under a fixed key in a private
 * preferences file. This receiver only ever sets the flag and never clears it. The debug branch
 * builds a text with the action.
 */
package com.syviria.mobikid.newapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syviria.framework.utils.FrameworkConfig;

public class LauncherResolve$HTCQuickBootReceiver extends BroadcastReceiver
{

    private static final boolean debug = FrameworkConfig.debugHtcQuickBoot;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (debug)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("HTCFIX INTENT: ");
            builder.append(intent.getAction());
        }

        final String fileName = "htcquickbootshared";
        SharedPreferences prefs = context.getSharedPreferences
                (
                        fileName,
                        Context.MODE_PRIVATE
                );

        String key = "htcquickbootflag";

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, true);
        // commit() writes synchronously, so the flag is on disk before onReceive returns and the
        // receiver's process can be ended.
        edit.commit();
    }
}
