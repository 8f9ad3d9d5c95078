/*
 * Fills a blockade for a plain "not allowed" case: it hides the controls, sets the cross icon and
 * the not-allowed message, then lets the blockade update itself for the service and decide its fab
 * visibility.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.R;

/**
 * BlockRegistry maps key 4 to this controller and also returns it for any key it does not map.
 */
public final class AccessibilityBlock extends BlockadeController {

    @Override
    public final void handleTask(Blockade blockade, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(blockade);

        blockade.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        blockade.getInfoAboutBlock().getMessage().setText(service.getText(R.string.block_not_allowed_message));
        blockade.updateForService(service);
        blockade.updateFabVisibility();
    }
}
