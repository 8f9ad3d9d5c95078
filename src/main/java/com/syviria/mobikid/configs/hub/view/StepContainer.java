/*
 * Shows one setup step at a time inside a FrameLayout, working as a pager over StepView objects.
 * setStepsList builds one view per Step, keeping stepViews aligned by index with steps.
 * setCurrentStep swaps in the visible view and reports the new index through the listener's
 * onPageSelected. The callback must be set before setStepsList, because each view copies it when
 * it is built.
 */
package com.syviria.mobikid.configs.hub.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syviria.mobikid.configs.hub.steps.Step;
import com.syviria.mobikid.configs.hub.steps.StepCallback;
import com.syviria.mobikid.configs.hub.steps.StepCodes;

import java.util.ArrayList;

public class StepContainer extends FrameLayout {
    private StepCallback callback;
    private ViewPager.OnPageChangeListener stepChangedListener;
    private ArrayList<Step> steps;
    private ArrayList<StepView> stepViews;

    /**
     * Stays -1 until setCurrentStep is first called; getCurrentStepView and
     * ConfigHubFragment.getCurrentStepModel treat -1 as no step.
     */
    private int currentStep;

    public StepContainer(Context context) {
        super(context);
        currentStep = -1;
        initStepViews();
    }

    public StepContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        currentStep = -1;
        initStepViews();
    }

    public StepContainer(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        currentStep = -1;
        initStepViews();
    }

    private Step getStepAt(int n) {
        return this.steps.get(n);
    }

    private void initStepViews() {
        this.stepViews = new ArrayList<>();
    }

    /**
     * Relies on stepViews holding an entry at currentStep.
     */
    private StepView getCurrentStepView() {
        if (this.currentStep >= 0) {
            return stepViews.get(this.currentStep);
        }
        return null;
    }

    /**
     * Called from ConfigHubFragment.onDestroyView; with the listener dropped, later step changes
     * are no longer reported.
     */
    public final void clear() {
        if (steps != null) {
            this.steps.clear();
            this.steps = null;
        }
        if (stepViews != null) {
            this.stepViews.clear();
            this.steps = null;
        }
        this.callback = null;
        this.stepChangedListener = null;
    }

    public int getCurrentStep() {
        return this.currentStep;
    }

    /**
     * Expects setStepsList to have run, since steps is null before that and after clear.
     */
    public int getItemCount() {
        return this.steps.size();
    }



    public void setCallback(StepCallback s) {
        this.callback = s;
    }

    public void setCurrentStep(int n) {
        // Any failure during the swap is swallowed. currentStep keeps its new value even if no
        // view was shown, for example when stepViews is empty.
        try {
            // The outgoing view is read before the index changes, so it can still be released
            // after the new index is set.
            StepView currentStepView = getCurrentStepView();
            this.currentStep = n;
            // Removing all children before adding the new root keeps exactly one step view
            // attached.
            removeAllViews();
            if (currentStepView != null) {
                currentStepView.releaseViews();
            }
            StepView currentStepView2 = getCurrentStepView();
            addView(currentStepView2.getRootView());
            // Remote content for the step is loaded only after its root is attached.
            currentStepView2.loadRemoteData();
            if (this.stepChangedListener != null) {
                // Passes the new index on so StepPageListener can update the toolbar title.
                this.stepChangedListener.onPageSelected(this.currentStep);
            }
        }catch (Throwable throwable){}

    }

    public void setStepChangedListener(ViewPager.OnPageChangeListener stepChangedListener) {
        this.stepChangedListener = stepChangedListener;
    }

    public void setStepsList(ArrayList<Step> steps) {
        this.steps = steps;
        for (int i = 0; i < getItemCount(); ++i) {
            StepView stepView;
            // Steps with the PASSWORD id get the PIN view, and every other step uses the plain
            // StepView.
            if (getStepAt(i).getStepId() == StepCodes.PASSWORD) {
                stepView = new PasswordStepView(this.getContext(), this);
            } else {
                stepView = new StepView(this.getContext(), this);
            }
            // setStep must come before initViews, which reads the step's button and layout
            // resources.
            stepView.setStep(getStepAt(i));
            stepView.setCallback(this.callback);
            stepView.initViews();
            this.stepViews.add(stepView);
        }
    }
}
