/*
 * Relays the system screen-off and screen-on broadcasts as the in-process broadcasts
 * com.syviria.mobikid.SCREEN_OFF and com.syviria.mobikid.SCREEN_ON through LocalBroadcastManager,
 * so listeners inside the app need no system registration of their own.
 */
package com.syviria.mobikid.launcher.service.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Uma classe que escuta por mudanca de estado da tela (ligada / desligada)
 */
public class KeyguardScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null action or any other failure throws inside the try and is dropped, so no relay is
        // sent.
        try {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                abortBroadcast();
                Intent screenOffBroadcast = new Intent("com.syviria.mobikid.SCREEN_OFF");
                LocalBroadcastManager.getInstance(context).sendBroadcast(screenOffBroadcast);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                abortBroadcast();
                Intent screenOnBroadcast = new Intent("com.syviria.mobikid.SCREEN_ON");
                LocalBroadcastManager.getInstance(context).sendBroadcast(screenOnBroadcast);
            }
        } catch (Throwable ignored) {
        }
    }
}
