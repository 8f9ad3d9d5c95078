package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserActivity;

final class ToggleClickListener implements View.OnClickListener {
    private BrowserFragment2 browser;

    ToggleClickListener(BrowserFragment2 browserFragment){
        browser = browserFragment;
    }

    @Override
    public final void onClick(View v) {
        // Toggles the activity's menu drawer based on its current state. Does nothing once the
        // controller is released.
        if(browser.controller != null) {
            if (((BrowserActivity) browser.getActivity()).isDrawerOpen()) {
                ((BrowserActivity) browser.getActivity()).closeDrawer();
            } else {
                ((BrowserActivity) browser.getActivity()).openDrawer();
            }
        }
    }
}
