/*
 * Handles the exit dialog that ConfigHubFragment opens on a back press. Only a dismiss with code
 * 0, while the fragment still holds its configuration, has any effect. It then reports an exit
 * event tagged with the current step's title, if there is a current step, and asks the
 * configuration controller to close the app.
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.R;

final class CloseAppDialogListener implements DialogCallback {
    private ConfigHubFragment owner;

    CloseAppDialogListener(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onDialogResult(DialogBase dialogBase, int n) {
    }

    @Override
    public final void onDialogDismiss(DialogBase dialogBase, int n) {
        if (n != 0 || this.owner.appConfig == null) {
            return;
        }
        Step s = owner.getCurrentStepModel();
        if (s != null) {
            AnalyticsTracker.sendEvent(this.owner.getContext(), R.string.ga_category_setup_hub, R.string.ga_action_setup_exit, s.getTitleRes());
        }
        this.owner.appConfig.closeApplication(true);
    }
}
