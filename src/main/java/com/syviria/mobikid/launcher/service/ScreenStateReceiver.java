/*
 * Receives screen broadcasts and moves the owning service's scheduler between modes as the screen
 * turns off and the user unlocks. On a screen-off broadcast, whether the system one or the app's
 * own action, it refreshes the scheduler. Unless the scheduler is already in mode 1, it then
 * pauses it and posts ScreenOffTask. On user-present, the path depends on the keyguard and
 * configuration state: it leaves mode 2 alone, posts UserPresentTask, or stops the scheduler and
 * sets mode 2 at once.
 */
package com.syviria.mobikid.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syviria.mobikid.launcher.service.lockscreen.LockScreenManager;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class ScreenStateReceiver extends BroadcastReceiver {
    final MobikidService service;

    ScreenStateReceiver(MobikidService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A null action becomes the empty string, so the string switch matches no case instead of
        // throwing.
        String action = intent.getAction() != null ? intent.getAction() : "";
        switch(action) {
            case Intent.ACTION_SCREEN_OFF:
            case "com.syviria.mobikid.SCREEN_OFF":
                this.service.updateScheduler();
                if (this.service.scheduler.getMode() != 1) {
                    this.service.pauseScheduler();
                    this.service.handler.post(new ScreenOffTask(this));
                    break;
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                if (LockScreenManager.isKeyguardLocked(this.service)) {
                    if (service.scheduler.getMode() == 2) {
                        break;
                    }
                    // The task is only posted once configuration has reached STEP_DONE.
                    if (ConfigurationController.getConfigStep(this.service) == ConfigurationController.STEP_DONE) {
                        this.service.pauseScheduler();
                        this.service.handler.post(new UserPresentTask(this));
                        break;
                    }
                    // While configuration is unfinished, the scheduler is left untouched.
                    return;
                }
                this.service.stopScheduler();
                this.service.scheduler.setMode(2);
                break;
        }
    }
}
