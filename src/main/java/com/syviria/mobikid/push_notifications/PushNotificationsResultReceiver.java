/*
 * Receives the service's broadcasts for the result and warning actions, registering itself at
 * runtime in the constructor. A result broadcast hands its PushNotificationData and the stored
 * listener to PushNotificationManager.postResult. A warning broadcast, when notifications are
 * enabled, posts a notification and opens LauncherActivity with the password_changed action.
 * Errors at registration and delivery are swallowed.
 */
package com.syviria.mobikid.push_notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.notifications.NotificationHelper;

/**
 * Rozsyłanie informacji o blokadzie
 */
public class PushNotificationsResultReceiver extends BroadcastReceiver {

    private static final boolean logEnabled = FrameworkConfig.PUSH_LOG;

    /**
     * Kept for the receiver's lifetime and passed on with every result broadcast.
     */
    private PushResultListener listener;

    public PushNotificationsResultReceiver(PushResultListener listener, Context context) {
        this.listener = listener;
        try {
            IntentFilter intFil = new IntentFilter();
            intFil.addAction("com.syviria" + "." +
                    "BroadcastNotificationResultReceiverResult");
            intFil.addAction("com.syviria" + "." +
                    "BroadcastNotificationResultReceiverWarning");
            // Registration happens in the constructor, so an instance starts receiving once it is
            // built; if registration fails, the instance receives nothing.
            context.registerReceiver(this, intFil);
        } catch (Throwable t) {
            //Nie przerywamy działania aplikacyja
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                // The result action is compared ignoring case, and the cast expects the sender to
                // have stored a PushNotificationData under "data".
                if (("com.syviria" + "." +
                        "BroadcastNotificationResultReceiverResult").equalsIgnoreCase(intent.getAction())) {
                    //pobieramy informacje...
                    PushNotificationManager.postResult((PushNotificationData) intent
                            .getSerializableExtra("data"), listener);
                } else if (("com.syviria" + "." +
                        "BroadcastNotificationResultReceiverWarning").equals(intent.getAction()) && NotificationHelper
                        .areNotificationsEnabled(context)) {

                        // The notification and the direct activity start share one intent, so
                        // tapping the notification opens the launcher with the same
                        // password_changed action.
                        String title = context.getString(R.string.app_name);
                        String description = context.getString(R.string.rename_terms);
                        Intent warningLinkedActivity = new Intent(context, LauncherActivity.class);
                        warningLinkedActivity.setAction("com.syviria.mobikid.password_changed");
                        // Started from a receiver, outside any activity: it needs a task of its own.
                        warningLinkedActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        int icon;
                        // API 20 and above use status_icon; API 19 and below use the pre_lp
                        // variant.
                        if (android.os.Build.VERSION.SDK_INT > 19) {
                            icon = R.drawable.status_icon;
                        } else {
                            icon = R.drawable.status_icon_pre_lp;
                        }
                        NotificationHelper.showNotification(context, description, title, warningLinkedActivity,
                                NotificationHelper.nextNotificationId(), icon, false, false);
                        // Besides posting the notification, this opens the launcher straight away.
                        context.startActivity(warningLinkedActivity);
                }
            }
        } catch (Throwable t) {
            //ignorujemy wszelkie błędy
        }
    }
}
