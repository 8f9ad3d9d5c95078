package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

/**
 * Registered for key 64. Shows the icon and a fixed message and leaves FAB visibility to the
 * blockade.
 */
public final class PlainTextBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade b,
                           MobikidService service,
                           ActivityManager.RunningTaskInfo task,
                           String packageName) {
        hideControls(b);
        b.getInfoAboutBlock().getIcon().setImageResource(2130837633);
        b.getInfoAboutBlock().getMessage().setText(service.getText(2131166060));
        b.updateForService(service);
        b.updateFabVisibility();
    }

}
