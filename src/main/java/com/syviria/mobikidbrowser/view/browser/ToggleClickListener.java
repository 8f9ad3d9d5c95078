package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private BrowserFragment2 browser;

    ToggleClickListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onClick(View v) {
        // Toggles the controller's menu based on its current state. Does nothing once the
        // controller is released.
        if(browser.controller != null) {
            if (browser.controller.isMenuOpen()) {
                browser.controller.closeMenu();
            } else {
                browser.controller.openMenu();
            }
        }
    }
}
