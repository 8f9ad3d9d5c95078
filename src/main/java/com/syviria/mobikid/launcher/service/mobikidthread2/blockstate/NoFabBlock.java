package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

/**
 * Registered for key 65536. The message is set from a resource id on the view itself, and the FAB
 * component is hidden.
 */
public final class NoFabBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);

        c.getInfoAboutBlock().getIcon().setImageResource(2130837633);
        c.getInfoAboutBlock().getMessage().setText(2131166128);
        c.getFabComponent().setVisibility(false);
    }

}
