/*
 * Draws the empty block's refresh screen, used when a matching request starts or a stored request
 * has no created time. It shows the fab with its refresh button, sets the request-start message
 * and registers an EmptyRefreshFabListener.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

final class EmptyRefreshRunnable implements Runnable {
    /**
     * These fields are package-visible because the listener reads the blockade, service, package
     * and block through them.
     */
    final EmptyBlock block;
    final Blockade blockade;
    final String packageName;
    final MobikidService service;

    EmptyRefreshRunnable(EmptyRefreshScheduler emptyRefreshScheduler, EmptyBlock emptyBlock, Blockade blockade, MobikidService mobikidService, String str) {
        this.block = emptyBlock;
        this.blockade = blockade;
        this.service = mobikidService;
        this.packageName = str;
    }

    @Override
    public final void run() {
        this.block.clearControls(this.blockade);
        this.blockade.getFabComponent().setVisibility(true);
        this.blockade.getRefreshFab().setVisibility(0);
        this.blockade.updateForService(this.service);
        this.blockade.getInfoAboutBlock().getMessage().setText(this.service.getText(R.string.request_start));
        // The listener is added after the button and message are set up, and it acts on the
        // blockade and package captured here.
        this.blockade.getFabComponent().addListener(new EmptyRefreshFabListener(this));
    }
}
