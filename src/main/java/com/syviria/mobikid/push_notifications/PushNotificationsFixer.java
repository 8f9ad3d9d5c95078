/*
 * Sends heartbeat broadcasts on a repeating wakeup alarm. scheduleHeartbeat arms the alarm, each
 * firing runs onReceive to send the two broadcasts, and cancelHeartbeat disarms it. Both methods
 * build an equal PendingIntent, which is what lets cancel find the alarm that schedule created.
 */
package com.syviria.mobikid.push_notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.server.PinSetting;

/**
 * Okresowo wysyla broadcasty heartbeat do serwisow push
 */
public class PushNotificationsFixer extends BroadcastReceiver {
    private static final boolean logEnabled = FrameworkConfig.PUSH_LOG;

    public static void scheduleHeartbeat(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, PushNotificationsFixer.class);
        PendingIntent alarmPIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // The first firing is immediate, then it repeats every PUSH_NOTIFICATIONS_FIX_TIME
        // milliseconds and wakes the device. Calling this again replaces the earlier alarm,
        // because the PendingIntent matches.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                PinSetting.PUSH_NOTIFICATIONS_FIX_TIME.getValue(),
                alarmPIntent);
    }

    public static void cancelHeartbeat(Context context) {
        try {
            Intent alarmIntent = new Intent(context, PushNotificationsFixer.class);
            // Must use the same request code 0 and target class as scheduleHeartbeat so the
            // PendingIntent matches; any failure is swallowed.
            PendingIntent alarmPIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(alarmPIntent);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            //Heartbeat do MCSservice
            Intent i = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
            context.sendBroadcast(i);
            //Heartbeat do GTALKservice
            i = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
            context.sendBroadcast(i);
        } catch (Throwable t) {
            //ignorujemy błędy
        }
    }
}
