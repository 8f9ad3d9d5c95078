/*
 * Draws the plain empty-block screen chosen when a request is created but unanswered. It clears
 * controls, updates the blockade for the service, lets the blockade decide fab visibility and sets
 * the message. Unlike the other screens, it forces no fab button visible and adds no listener.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyInitRunnable implements Runnable {
    private EmptyBlock block;
    private Blockade blockade;
    private MobikidService service;

    EmptyInitRunnable(EmptyInitScheduler emptyInitScheduler, EmptyBlock emptyBlock, Blockade blockade, MobikidService mobikidService) {
        this.block = emptyBlock;
        this.blockade = blockade;
        this.service = mobikidService;
    }

    @Override
    public final void run() {
        this.block.clearControls(this.blockade);
        this.blockade.updateForService(this.service);
        this.blockade.updateFabVisibility();
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.message_empty_block));
    }
}
