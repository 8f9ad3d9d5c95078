/*
 * Base for strategies that decide what to do about a running task while a blockade is up.
 * Subclasses implement handleTask, and the static helper hides the blockade's four floating
 * buttons and its showcase.
 */
package com.syviria.mobikid.model.controlls;

import android.app.ActivityManager;
import android.view.View;

import com.syviria.mobikid.launcher.service.MobikidService;

public abstract class BlockadeController {

    public static void hideControls(Blockade alert) {
        alert.getRefreshFab().setVisibility(View.GONE);
        alert.getSettingsFab().setVisibility(View.GONE);
        alert.getAskFab().setVisibility(View.GONE);
        alert.getPinPadFab().setVisibility(View.GONE);
        alert.hideShowcase();
    }

    public abstract void handleTask(Blockade alert, MobikidService MobiKidService, ActivityManager.RunningTaskInfo appProcess, String processName);

    /**
     * Does nothing here; subclasses that keep state may override it.
     */
    public void reset() {
    }

}
