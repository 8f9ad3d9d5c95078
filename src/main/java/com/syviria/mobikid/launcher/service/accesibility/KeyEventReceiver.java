/*
 * Performs global actions on the block service when its local back and home broadcasts arrive. It
 * only acts above API 15 and for a non-null intent. A back broadcast posts RepeatBackTask with the
 * repeat count from "keyRepeatValue", default 1. A home broadcast performs global action 2 at
 * once.
 */
package com.syviria.mobikid.launcher.service.accesibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

final class KeyEventReceiver extends BroadcastReceiver {
    private BlockDetectingService service;

    KeyEventReceiver(BlockDetectingService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean goodSDK;
        if (intent != null && Build.VERSION.SDK_INT > 15) {
            goodSDK = true;
        } else {
            goodSDK = false;
        }
        if (goodSDK) {
        switch(intent.getAction()) {

            case "eventActionBack":
                try {
                    int repeat = intent.getIntExtra("keyRepeatValue", 1);
                    RepeatBackTask repeatBackTask = new RepeatBackTask(this.service, repeat);
                    // The repeats are posted rather than run inline, so they start after onReceive
                    // returns.
                    new Handler().post(repeatBackTask);
                } catch (Throwable th) {
                }
                break;
            case "eventActionHome":
                try {
                    this.service.performGlobalAction(2);
                } catch (Throwable th2) {
                }
                break;
            }
        }
    }
}
