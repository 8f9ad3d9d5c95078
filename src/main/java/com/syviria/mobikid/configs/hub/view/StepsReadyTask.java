/*
 * Runs on the UI thread once LoadStepsTask has filled the list. It builds the step views, shows
 * the first step and sets a title such as "1/3 " plus the step's label. It then dismisses the
 * progress dialog, which LoadStepsTask waited to see before posting this task.
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.mobikid.configs.hub.steps.Step;

final class StepsReadyTask implements Runnable {
    private ConfigHubFragment owner;

    StepsReadyTask(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        this.owner.stepContainer.setStepsList(this.owner.steps);
        this.owner.stepContainer.setCurrentStep(0);
        Step stepModel = owner.getCurrentStepModel();
        // With no steps the model is null, so the title is left as it was.
        if (stepModel != null) {
            int n = this.owner.stepContainer.getCurrentStep();
            String string = this.owner.getString(stepModel.getIconRes());
            String string2 = (n + 1) + "/" + this.owner.stepContainer.getItemCount() + " " + string;
            this.owner.loadingOverlay.setTitle(string2);
        }
        this.owner.progressDialog.dismiss();

    }
}
