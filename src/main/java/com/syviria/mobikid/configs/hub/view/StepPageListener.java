/*
 * Keeps the toolbar title in step with StepContainer. onPageSelected ignores its argument and
 * reads the current step from the fragment. It writes a title such as "2/5 " followed by the
 * string for the step's getIconRes(). The scroll callbacks are left empty, since the container
 * only calls onPageSelected.
 */
package com.syviria.mobikid.configs.hub.view;

import android.support.v4.view.ViewPager;

import com.syviria.mobikid.configs.hub.steps.Step;

final class StepPageListener implements ViewPager.OnPageChangeListener {
    private ConfigHubFragment owner;

    StepPageListener(ConfigHubFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int n) {
    }

    @Override
    public final void onPageScrolled(int n, float f, int n2) {
    }

    @Override
    public final void onPageSelected(int n) {
        Step step = owner.getCurrentStepModel();
        if (step == null) {
            return;
        }
        int currentStep = this.owner.stepContainer.getCurrentStep();
        String string = this.owner.getString(step.getIconRes());
        String string2 = (currentStep + 1) + "/" + this.owner.stepContainer.getItemCount() + " " + string;
        this.owner.loadingOverlay.setTitle(string2);
    }
}
