/*
 * Runnable that DelayedBlockScheduler posts to a handler to put a blockade into its delayed-reset
 * state. When run, it clears the controls through the ResetBlock that scheduled it, shows the fab
 * component and the ask fab, updates for the service and sets the delayed-reset message.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.view.View;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.R;

final class DelayedBlockRunnable implements Runnable {

    private ResetBlock resetBlock;
    private Blockade blockade;
    private MobikidService service;

    DelayedBlockRunnable(DelayedBlockScheduler owner, ResetBlock block, Blockade c, MobikidService service){
        this.resetBlock = block;
        this.blockade = c;
        this.service = service;
    }

    @Override
    public final void run() {
        // Clearing goes through the ResetBlock rather than through the blockade, so that block's
        // own clearing logic applies.
        resetBlock.clearControls(blockade);
        blockade.getFabComponent().setVisibility(true);
        blockade.getAskFab().setVisibility(View.VISIBLE);
        blockade.updateForService(service);
        blockade.getInfoAboutBlock().getMessage().setText(service.getText(R.string.block_reset_delayed_message));
    }
}
