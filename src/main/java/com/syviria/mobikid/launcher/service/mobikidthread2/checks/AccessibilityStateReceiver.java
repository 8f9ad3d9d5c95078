/*
 * Relays accessibility on/off broadcasts into the shared flag of the UsageLimitGuard that created
 * it. That guard reads the flag before it arms its time-left alarm.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.checks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccessibilityStateReceiver extends BroadcastReceiver {
    private UsageLimitGuard owner;

    AccessibilityStateReceiver(UsageLimitGuard owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without this extra are ignored, so the flag keeps its last value instead of
        // falling back to false.
        if (intent.hasExtra("keyAccState")) {
            boolean isStateEnabled = intent.getBooleanExtra("keyAccState", false);
            if (UsageLimitGuard.debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("onAccessibilityStateChanged : ").append(isStateEnabled);

            }

            this.owner.accessibilityEnabled.set(isStateEnabled);
        }

    }
}
