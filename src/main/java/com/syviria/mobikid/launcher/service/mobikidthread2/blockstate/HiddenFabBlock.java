/*
 * Shows the cross icon and the launcher message on a blockade after hiding its controls, and hides
 * the fab component. It never calls updateForService or updateFabVisibility, so here the fab stays
 * hidden instead of being left to the blockade.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.R;

public final class HiddenFabBlock extends com.syviria.mobikid.model.controlls.BlockadeController {
    @Override
    public final void handleTask(Blockade c, MobikidService service, final ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);
        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getInfoAboutBlock().getMessage().setText(service.getText(R.string.block_launcher_message));
        c.getFabComponent().setVisibility(false);
    }
}
