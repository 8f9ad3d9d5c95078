/*
 * Receives push broadcasts and retargets the same intent, extras intact, at
 * PushNotificationsIntentService. It starts the service while holding a wake lock, which the
 * service releases when it finishes.
 */
package com.syviria.mobikid.push_notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.syviria.framework.utils.FrameworkConfig;

public class PushNotificationsReceiver extends WakefulBroadcastReceiver {
    private static final boolean logEnabled = FrameworkConfig.PUSH_RECEIVER_LOG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (logEnabled) {
            new StringBuilder()
                    .append("ON RECEIVE NOTIFICATION!!!!! ")
                    .append(intent);
        }

        // Start service
        intent.setClass(context, PushNotificationsIntentService.class);

        try {
            startWakefulService(context, intent);
            // RESULT_OK is set only after the service starts. If starting throws
            // IllegalStateException, the exception is swallowed and no service runs for this push.
            setResultCode(Activity.RESULT_OK);
        } catch (IllegalStateException ex) {

        }
    }
}
