/*
 * Handles the continue button on the permission screen by removing that screen and choosing what
 * follows.
 */
package com.syviria.mobikid.permission;

import android.view.View;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class ContinueClickListener extends DebouncedClickListener {

    private PermissionFragment fragment;

    ContinueClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        // In the configuration flow, the regulation screen follows when hasRegulation is set
        // without hasLogin, and the login screen follows when both are set; without hasRegulation
        // nothing else is shown.
        if (ConfigurationController.isConfigurationActivity(fragment.getActivity())) {

            ConfigurationController config = ((ConfigurationHost) fragment.getActivity()).getConfig();
            config.removeLastScreenFromBackStack(true);
            if (fragment.hasRegulation && !fragment.hasLogin) {
                config.showRegulation(fragment.getActivity(), null);
            } else if (fragment.hasRegulation && fragment.hasLogin) {
                config.showLoginScreen();
            }
        } else {
            MainManager mgr = ((MainManagerProvider) fragment.getActivity()).getMainManager();
            // Otherwise, when the blocked stack size equals the current size, it is lowered by one
            // before the top screen is removed, never below 1: 3 becomes 2, and 1 stays 1.
            if (mgr.getBlockedStackSize() == mgr.getCurrentStackSize()) {
                mgr.setBlockedStackSize(mgr.getBlockedStackSize() > 1 ? (mgr.getBlockedStackSize() - 1) : 1);
            }
            mgr.removeLastScreenFromBackStack(true);
        }
    }
}
