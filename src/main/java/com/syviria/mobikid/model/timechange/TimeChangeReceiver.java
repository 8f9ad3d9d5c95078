/*
 * Treats every broadcast it receives the same way: it ignores the intent and asks ServerTime to
 * persist the time using the given context.
 */
package com.syviria.mobikid.model.timechange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syviria.mobikid.ServerTime;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServerTime.persistTime(context);
    }

}
