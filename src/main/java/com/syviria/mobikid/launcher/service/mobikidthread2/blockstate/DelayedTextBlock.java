/*
 * Fills a blockade, registered under key 256, for the daily-limit case: it hides the controls,
 * sets the cross icon, shows the fab component and updates for the service. The limit message is
 * set through a posted DelayedTextUpdate.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.R;

public final class DelayedTextBlock extends BlockadeController {
    @Override
    public final void handleTask(Blockade c, MobikidService service, ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);
        String reset24hTime2 = service.getText(R.string.block_daily_limit_message).toString();
        // View.post runs the update later on the UI thread, after the rest of this method, so the
        // text is applied after updateForService.
        c.getInfoAboutBlock().getMessage().post(new DelayedTextUpdate(this,c, reset24hTime2));
        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getFabComponent().setVisibility(true);
        c.updateForService(service);
    }
}
