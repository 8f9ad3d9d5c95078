/*
 * Fills a blockade registered under key 131072 with the cross icon and a re-enable-utility message
 * after hiding its controls, then hides the fab component. The text comes through
 * LocalizedStrings.getString, and no updateForService call follows.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public final class HiddenFabUtilBlock extends BlockadeController {
    @Override
    public final void handleTask(Blockade c, MobikidService service, final ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);
        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getInfoAboutBlock().getMessage().setText(LocalizedStrings.getString(service, R.string.block_reenable_utility_message));
        c.getFabComponent().setVisibility(false);
    }
}
