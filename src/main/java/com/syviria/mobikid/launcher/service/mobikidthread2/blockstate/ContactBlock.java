/*
 * Fills a blockade registered under key 128 in BlockRegistry: it hides the controls, sets the
 * cross icon, then a title and a message from string resources.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.R;

public final class ContactBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);

        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getInfoAboutBlock().getTitle().setText(service.getString(R.string.block_small_app_title));
        c.getInfoAboutBlock().getMessage().setText(service.getText(R.string.block_small_app_message));
        // As in AccessibilityBlock, the blockade then updates itself for the service and sets fab
        // visibility itself, after the text is in place.
        c.updateForService(service);
        c.updateFabVisibility();
    }

}
