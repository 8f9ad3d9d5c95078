/*
 * Fills a blockade registered under key 262144 with the cross icon and a kiosk-utility message,
 * and hides the fab component. The message is looked up through LocalizedStrings before the
 * controls are hidden, and it is set without any updateForService call.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

public final class HiddenUtilTextBlock  extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        String utilKiosk = LocalizedStrings.getString(service, R.string.block_kiosk_utility_message);
        hideControls(c);
        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getInfoAboutBlock().getMessage().setText(utilKiosk);
        c.getFabComponent().setVisibility(false);
    }

}
