package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

/**
 * Registered for key 128. Sets both title and message, then lets the blockade decide FAB
 * visibility.
 */
public final class ContactBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);

        c.getInfoAboutBlock().getIcon().setImageResource(2130837633);
        c.getInfoAboutBlock().getTitle().setText(service.getString(2131166426));
        c.getInfoAboutBlock().getMessage().setText(service.getText(2131166425));
        c.updateForService(service);
        c.updateFabVisibility();
    }

}
