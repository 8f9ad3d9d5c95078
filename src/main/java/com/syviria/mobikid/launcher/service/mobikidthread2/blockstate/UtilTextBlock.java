/*
 * Fills a blockade, registered under key 32768, with the cross icon and a blocked-utility message
 * from LocalizedStrings after hiding its controls. It then hides the fab component, without any
 * updateForService call, so the fab stays hidden.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public final class UtilTextBlock extends BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);
        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        String blockedUtility = LocalizedStrings.getString(service, R.string.block_utility_message);
        c.getInfoAboutBlock().getMessage().setText(blockedUtility);
        c.getFabComponent().setVisibility(false);
    }

}
