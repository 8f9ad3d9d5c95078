/*
 * Builds the empty block's ask screen on the main thread. It clears earlier controls, shows the
 * fab with its ask button, wires a fresh EmptyAskFabListener and sets the ask message. The fields
 * block, blockade and packageName are package-visible because that listener reads them.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyAskRunnable implements Runnable {
    final EmptyBlock block;
    final Blockade blockade;
    final String packageName;
    private EmptyAskScheduler scheduler;
    private MobikidService service;

    EmptyAskRunnable(EmptyAskScheduler emptyAskScheduler, EmptyBlock emptyBlock, Blockade blockade, MobikidService mobikidService, String str) {
        this.scheduler = emptyAskScheduler;
        this.block = emptyBlock;
        this.blockade = blockade;
        this.service = mobikidService;
        this.packageName = str;
    }

    @Override
    public final void run() {
        this.block.clearControls(this.blockade);
        this.blockade.getFabComponent().setVisibility(true);
        this.blockade.getAskFab().setVisibility(0);
        this.blockade.updateForService(this.service);
        // This is stored on the shared scheduler instance, so each run replaces the listener left
        // by the previous one.
        this.scheduler.askListener = new EmptyAskFabListener(this);
        this.blockade.setAskFabListener(this.scheduler.askListener);
        // The ask starts out dismissed here, while the awaiting screen calls notifyAskConfirmed.
        this.blockade.notifyAskDismissed();
        this.blockade.getFabComponent().addListener(this.scheduler.askListener);
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.message_empty_block_ask));
    }
}
