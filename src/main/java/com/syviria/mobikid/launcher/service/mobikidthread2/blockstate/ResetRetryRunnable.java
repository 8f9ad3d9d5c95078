/*
 * Builds the reset block's retry screen after a matching request completes. It clears controls,
 * shows the fab and ask button, installs a new ResetRetryFabListener and shows the retry message.
 * That listener reads the package-visible fields.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class ResetRetryRunnable implements Runnable {
    final ResetBlock block;
    final Blockade blockade;
    final String packageName;
    private ResetRetryScheduler scheduler;
    private MobikidService service;

    ResetRetryRunnable(ResetRetryScheduler resetRetryScheduler, ResetBlock resetBlock, Blockade blockade, MobikidService mobikidService, String str) {
        this.scheduler = resetRetryScheduler;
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
        // Overwrites the listener kept by the shared retry scheduler instance.
        this.scheduler.askListener = new ResetRetryFabListener(this);
        this.blockade.setAskFabListener(this.scheduler.askListener);
        // The ask starts dismissed, and the retry listener never confirms it.
        this.blockade.notifyAskDismissed();
        this.blockade.getFabComponent().addListener(this.scheduler.askListener);
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.message_reset_retry));
    }
}
