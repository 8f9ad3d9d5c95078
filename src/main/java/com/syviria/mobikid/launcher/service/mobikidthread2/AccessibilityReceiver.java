/*
 * Receives local broadcasts that carry a keyAccState boolean and switches which of the watch
 * thread's two task monitors is visible. When the flag is true the enabled monitor is shown and
 * the disabled one hidden, and false does the reverse. Either way, the monitor being shown takes
 * over the current and unlocked package from the one being hidden, so that state survives the
 * switch.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccessibilityReceiver extends BroadcastReceiver {

    private AccessibilityWatchThread thread;

    AccessibilityReceiver(AccessibilityWatchThread watchThread) {
        this.thread = watchThread;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without the extra change nothing, so the getBooleanExtra default of false is
        // never applied.
        if  (intent.hasExtra("keyAccState")){
            boolean isEnabled = intent.getBooleanExtra("keyAccState", false);
            if (AccessibilityWatchThread.debugEnabled) {
                //the message is built but not logged
                new StringBuilder("onAccessibilityStateChanged : ").append(isEnabled);
            }
            // The flag is written before the branch, so getActiveController on the watch thread
            // switches monitors at the same moment.
            thread.accessibilityEnabled.set(isEnabled);
            if (thread.accessibilityEnabled.get()){
                thread.enabledController.onVisibilityChanged(true);
                thread.disabledController.onVisibilityChanged(false);
                thread.enabledController.setCurrentPackage(thread.disabledController.getCurrentPackage());
                thread.enabledController.setUnlockedPackage(thread.disabledController.getUnlockedPackage());
            } else {
                thread.enabledController.onVisibilityChanged(false);
                thread.disabledController.onVisibilityChanged(true);
                thread.disabledController.setCurrentPackage(thread.enabledController.getCurrentPackage());
                thread.disabledController.setUnlockedPackage(thread.enabledController.getUnlockedPackage());
            }
        }
    }
}
