/*
 * Runnable that sets a fixed text on a blockade's message view when run. DelayedTextBlock posts it
 * to that view so the text arrives after its own setup.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import com.syviria.mobikid.model.controlls.Blockade;

final class DelayedTextUpdate implements Runnable {
    private Blockade blockade;
    private String text;

    DelayedTextUpdate(DelayedTextBlock delayedTextBlock, Blockade c, String newText) {
        this.blockade = c;
        this.text = newText;
    }

    @Override
    public final void run() {
        blockade.getInfoAboutBlock().getMessage().setText(text);
    }
}
