package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.R;

/**
 * The parent PIN step, shown in PasswordStepView (its id is StepCodes.PASSWORD). perform only
 * flags the step done; the view stores the PIN, and verify reads from flow's storage whether it is
 * set.
 */
public final class VerifyStep extends BaseStep implements Step {

    public VerifyStep(Activity context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_verify_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Any Throwable, including a null result from flow.getStorage(), yields false.
        try {
            return flow.getStorage().isPinSet();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_verify;
    }

    @Override
    public int getImageRes() {
        return 0;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_verify_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_verify;
    }

    @Override
    public void perform() {
        // Has no side effect beyond marking the step done.
        completed = true;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isDone() {
        return completed;
    }

    @Override
    public SetupStep getStep() {
        return SetupStep.NONE;
    }

    @Override
    public int getStepId() {
        return StepCodes.VERIFY;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
