/*
 * Runs when a StepView reports success through hideErrorHint, and verifies the current step again.
 * If the step passes, the container moves to the next step and logs its screen; once the last step
 * passes, StartConfigTask is posted after 150 ms. A step that fails reports false to its getConfig
 * callback.
 */
package com.syviria.mobikid.configs.hub.view;

import android.os.Handler;

import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.hub.steps.StepCallback;

final class StepViewCallback implements StepCallback {
    private ConfigHubFragment owner;

    StepViewCallback(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        Step stepModel = owner.getCurrentStepModel();
        if (stepModel != null) {
            if (stepModel.verify(false)) {
                int currentStep = owner.stepContainer.getCurrentStep();
                if (currentStep + 1 < this.owner.steps.size()) {
                    this.owner.stepContainer.setCurrentStep(currentStep + 1);
                    this.owner.logStepAnalytics(this.owner.getCurrentStepModel());
                }
                if (++currentStep == this.owner.steps.size() && this.owner.stepContainer != null) {
                    new Handler().postDelayed(new StartConfigTask(this.owner), 150L);
                }
            } else if (stepModel.getConfig() != null) {
                stepModel.getConfig().onResult(false);
            }
        }
    }
}
