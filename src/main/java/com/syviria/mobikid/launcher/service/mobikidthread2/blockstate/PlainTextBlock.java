/*
 * Fills a blockade, registered under key 64, for the time-up case: it hides the controls, sets the
 * cross icon and the time-up message, then lets the blockade update itself for the service and
 * decide its fab visibility.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.R;

public final class PlainTextBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade b,
                           MobikidService service,
                           ActivityManager.RunningTaskInfo task,
                           String packageName) {
        hideControls(b);
        b.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        b.getInfoAboutBlock().getMessage().setText(service.getText(R.string.block_time_up_message));
        b.updateForService(service);
        b.updateFabVisibility();
    }

}
