/*
 * Callback that the result receiver passes, together with each result push, to
 * PushNotificationManager.postResult.
 */
package com.syviria.mobikid.push_notifications;

public interface PushResultListener {
    /**
     * Metoda skupiajaca wywolania
     */
    void onResult(PushNotificationData pushData);
}
