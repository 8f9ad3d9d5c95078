/*
 * Builds, on a background thread, the list of setup steps the user still has to complete. It first
 * waits for the progress dialog. It then creates each candidate step in a fixed order and keeps
 * only those whose verify(false) returns false. The filled list goes to StepsReadyTask on the UI
 * thread, and the first step's screen hit is logged. For example, if only the browser and
 * accessibility checks fail, the hub shows two steps, titled 1/2 and 2/2 before their labels.
 */
package com.syviria.mobikid.configs.hub.view;

import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.mobikid.configs.hub.steps.AccessibilityStep;
import com.syviria.mobikid.configs.hub.steps.BrowserRetryStep;
import com.syviria.mobikid.configs.hub.steps.BrowserStep;
import com.syviria.mobikid.configs.hub.steps.BrowserV23Step;
import com.syviria.mobikid.configs.hub.steps.BrowserV24Step;
import com.syviria.mobikid.configs.hub.steps.ConfigStep;
import com.syviria.mobikid.configs.hub.steps.NotificationStep;
import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.hub.steps.UsageAccessStep;
import com.syviria.mobikid.configs.hub.steps.VerifyStep;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

final class LoadStepsTask implements Runnable {
    private ConfigHubFragment owner;

    LoadStepsTask(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        try {
            ConfigurationController.saveAllowedApps(this.owner.getContext(), false);
            // Wait until the progress dialog has been shown
            while (this.owner.progressDialog == null) {
                try {
                    // Polls every 20 ms. An interrupt only prints its trace and does not end the
                    // wait, so the loop exits only once the dialog is stored.
                    Thread.sleep(20L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }

            // If onDestroyView has already cleared appConfig, no steps are built and
            // StepsReadyTask is never posted.
            if (owner.appConfig != null) {
                // verify(false) is the same check that NextStepTask and StepViewCallback later use
                // to decide whether to move past a step.
                Step verifyStep = new VerifyStep(this.owner.getActivity());
                if (!verifyStep.verify(false)) {
                    this.owner.steps.add(verifyStep);
                }
                Step browserStep;
                FragmentActivity activity = this.owner.getActivity();
                // The AppHelpers checks pick the browser step class. Every variant is filtered by the
                // same verify test.
                if (AppHelpers.e(24)) {
                    browserStep = new BrowserV24Step(activity);
                } else if (AppHelpers.b(23, 23)) {
                    if (AppHelpers.c("Samsung")) {
                        browserStep = new BrowserRetryStep(activity);
                    } else {
                        browserStep = new BrowserV23Step(activity);
                    }
                } else {
                    browserStep = new BrowserStep(activity);
                }
                if (!browserStep.verify(false)) {
                    this.owner.steps.add(browserStep);
                }
                // The launcher step comes from AppHelpers.h, so its concrete class is chosen there
                // rather than here.
                Step homeLauncherStep = AppHelpers.h(this.owner.getActivity());
                if (!homeLauncherStep.verify(false)) {
                    this.owner.steps.add(homeLauncherStep);
                }
                Step configStep = new ConfigStep(this.owner.getActivity());
                if (!configStep.verify(false)) {
                    this.owner.steps.add(configStep);
                }
                Step notificationStep = new NotificationStep(this.owner.getActivity());

                if (!notificationStep.verify(false)) {
                    this.owner.steps.add(notificationStep);
                }
                FragmentActivity usageActivity = this.owner.getActivity();
                Step usageAccessStep = null;
                if (AppHelpers.e(21)) {
                    usageAccessStep = new UsageAccessStep(usageActivity);
                }
                // The usage access step exists only when the AppHelpers.e(21) check passes. Otherwise it
                // is left out.
                if (usageAccessStep != null && !usageAccessStep.verify(false)) {
                    this.owner.steps.add(usageAccessStep);
                }
                Step a11yStep = new AccessibilityStep(this.owner.getActivity());
                if (!a11yStep.verify(false)) {
                    this.owner.steps.add(a11yStep);
                }
                // Posted only after every candidate has been checked, so StepsReadyTask sees the
                // complete list; that task also dismisses the progress dialog.
                this.owner.getActivity().runOnUiThread(new StepsReadyTask(this.owner));
                if (this.owner.steps.size() > 0) {
                    // Sent from this background thread. The page-selected path does not log, so
                    // the first step's hit is sent only here.
                    this.owner.logStepAnalytics(this.owner.steps.get(0));
                }
            }
        } catch (Throwable throwable) {
        }
    }
}
