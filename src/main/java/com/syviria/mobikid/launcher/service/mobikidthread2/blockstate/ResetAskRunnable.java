/*
 * Builds the reset block's ask screen on the main thread. It clears controls, shows the fab and
 * ask button, installs a new ResetAskFabListener and shows the reset message. That listener reads
 * block, blockade and packageName from this runnable, so they are package-visible.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class ResetAskRunnable implements Runnable {
    final ResetBlock block;
    final Blockade blockade;
    final String packageName;
    private ResetAskScheduler scheduler;
    private MobikidService service;

    ResetAskRunnable(ResetAskScheduler resetAskScheduler, ResetBlock resetBlock, Blockade blockade, MobikidService mobikidService, String str) {
        this.scheduler = resetAskScheduler;
        this.block = resetBlock;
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
        // Replaces the listener kept on the shared scheduler instance.
        this.scheduler.askListener = new ResetAskFabListener(this);
        this.blockade.setAskFabListener(this.scheduler.askListener);
        // The ask starts dismissed; the listener confirms it on tap.
        this.blockade.notifyAskDismissed();
        this.blockade.getFabComponent().addListener(this.scheduler.askListener);
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.message_reset));
    }
}
