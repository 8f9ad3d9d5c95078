/*
 * Draws the awaiting screen, chosen for a pending id or right after a request is submitted. The
 * fab and ask button become visible, the ask is marked confirmed, and the awaiting message is
 * shown.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyNoticeRunnable implements Runnable {
    private EmptyBlock block;
    private Blockade blockade;
    private MobikidService service;

    EmptyNoticeRunnable(EmptyNoticeScheduler emptyNoticeScheduler, EmptyBlock emptyBlock, Blockade blockade, MobikidService mobikidService) {
        this.block = emptyBlock;
        this.blockade = blockade;
        this.service = mobikidService;
    }

    @Override
    public final void run() {
        this.block.clearControls(this.blockade);
        this.blockade.getFabComponent().setVisibility(true);
        this.blockade.getAskFab().setVisibility(0);
        this.blockade.updateForService(this.service);
        // This confirms the ask, while the ask screens mark it dismissed; this runnable attaches
        // no listener of its own.
        this.blockade.notifyAskConfirmed();
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.message_empty_block_awaiting));
    }
}
