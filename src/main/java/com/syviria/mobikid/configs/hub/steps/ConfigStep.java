/*
 * A step that starts configuration loading through the controller taken from the hosting Activity.
 * verify asks ConfigurationController.isAllowedApps. isDone is always false, so only verify can
 * show the step as finished. The step is optional and has no animation.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.R;

public final class ConfigStep extends BaseStep implements Step {

    /**
     * The Activity constructor is needed here, because perform uses flow, which the Context
     * constructor leaves null.
     */
    public ConfigStep(Activity context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_config_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        return ConfigurationController.isAllowedApps(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_config;
    }

    @Override
    public int getImageRes() {
        return 0;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_config_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_config;
    }

    @Override
    public void perform() {
        // Does not set completed; progress is observed only through verify.
        flow.startConfigLoad();
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isDone() {
        // Constant false, whatever perform has done.
        return false;
    }

    @Override
    public SetupStep getStep() {
        return SetupStep.NONE;
    }

    @Override
    public int getStepId() {
        return StepCodes.CONFIGURATION;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
