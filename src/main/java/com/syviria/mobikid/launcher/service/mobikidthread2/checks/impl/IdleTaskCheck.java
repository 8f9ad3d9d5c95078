package com.syviria.mobikid.launcher.service.mobikidthread2.checks.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.mobikidthread2.checks.TaskChecker;

import java.util.List;

/**
 * Blocking applies only while the phone is idle. While a call rings or is going on, whatever is in
 * front (the call screen) is let through with the same bit as the recents screen, 0x400000.
 */
public final class IdleTaskCheck extends TaskChecker {

    public IdleTaskCheck(MobikidService service) {
        super(service);
    }

    @Override
    public final int classify(ActivityManager.RunningTaskInfo ti, List<ActivityManager.RunningServiceInfo> services) {
        try {
            TelephonyManager telephony = (TelephonyManager) this.service.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                return 0x400000;
            }
        } catch (Throwable ignored) {
            // Without telephony the phone counts as idle.
        }
        return 0;
    }
}
