/*
 * Fills a blockade, registered under key 65536, with the cross icon and a calls-only message after
 * hiding its controls, then hides the fab component. The message is passed as a resource id, not
 * as text.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.R;

public final class NoFabBlock extends com.syviria.mobikid.model.controlls.BlockadeController {

    @Override
    public final void handleTask(Blockade c, MobikidService service,
                           ActivityManager.RunningTaskInfo task, String packageName) {
        hideControls(c);

        c.getInfoAboutBlock().getIcon().setImageResource(R.drawable.blockade_x);
        c.getInfoAboutBlock().getMessage().setText(R.string.block_calls_only_message);
        c.getFabComponent().setVisibility(false);
    }

}
