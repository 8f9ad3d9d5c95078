/*
 * Re-checks the current step after the fragment resumes. A step that now verifies moves the hub to
 * the next one, and once the last step verifies, StartConfigTask is posted. A step that still
 * fails reports false to its getConfig callback.
 */
package com.syviria.mobikid.configs.hub.view;

import android.os.Handler;

import com.syviria.mobikid.configs.hub.steps.Step;

final class NextStepTask implements Runnable {
    private ConfigHubFragment owner;

    NextStepTask(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        Step stepModel = owner.getCurrentStepModel();
        if (stepModel != null) {
            if (stepModel.verify(false)) {
                int currentStep = this.owner.stepContainer.getCurrentStep();
                if (currentStep + 1 < this.owner.steps.size()) {
                    this.owner.stepContainer.setCurrentStep(currentStep + 1);
                    this.owner.logStepAnalytics(this.owner.getCurrentStepModel());
                }
                // Example with 3 steps: at index 1, step 2 is shown and 2 != 3; at index 2 there
                // is no advance, the count becomes 3, and StartConfigTask is posted after 150 ms.
                if (++currentStep == this.owner.steps.size() && this.owner.stepContainer != null) {
                    new Handler().postDelayed(new StartConfigTask(this.owner), 150L);
                }
            } else if (stepModel.getConfig() != null) {
                stepModel.getConfig().onResult(false);
            }
        }
    }
}
