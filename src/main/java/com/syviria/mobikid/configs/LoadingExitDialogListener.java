/*
 * Handles dismissal of the exit confirmation dialog that LoadingFragment shows on back press. Only
 * status 0 acts: it logs an exit event and, when the fragment holds a ConfigurationController,
 * marks configuration done and closes the application.
 */
package com.syviria.mobikid.configs;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.R;
import com.syviria.mobikid.analytics.AnalyticsTracker;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class LoadingExitDialogListener implements DialogCallback
{
    private LoadingFragment fragment;

    LoadingExitDialogListener(LoadingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDialogResult(DialogBase dialog, int result)
    {

    }

    @Override
    public final void onDialogDismiss(DialogBase dialog, int status)
    {
        switch (status)
        {
            case 0:
            {
                AnalyticsTracker.sendEvent(fragment.getContext(), R.string.ga_b_configuration,
                                           R.string.ga_a_configuration_exit, R.string.ga_l_configuration);
                // configuration is set in LoadingFragment.onCreateView, so it is null if the
                // dialog is dismissed before a view was created; in that case only the analytics
                // event is sent.
                if (fragment.configuration != null)
                {
                    ConfigurationController.saveConfigDone(fragment.getContext(), true);
                    fragment.configuration.closeApplication(true);
                }
            }
            break;
        }
    }
}
