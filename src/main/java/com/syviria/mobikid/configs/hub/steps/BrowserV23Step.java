/*
 * An optional browser step that opens the system default-apps settings instead of setting the
 * component itself. verify checks selector 2 without disabling anything first and re-enables the
 * launcher components on failure. perform launches the settings, reports the check through config,
 * and marks the step done.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class BrowserV23Step extends BaseStep implements Step {

    public BrowserV23Step(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_browser_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Components are not disabled before this check, unlike BrowserStep and BrowserV24Step.
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 2);
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 2);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_browser_v23;
    }

    @Override
    public int getImageRes() {
        // Zero means this step supplies no hint string.
        return 0;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_browser_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_browser;
    }

    @Override
    public void perform() {
        // The user picks the default in system settings; this step does not set the component
        // itself.
        DefaultAppManager.launchDefaultSettings(context.getApplicationContext(), 2);
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 2);
        completed = true;
    }

    @Override
    public boolean isRequired() {
        // Optional, while BrowserStep with the same step id is required.
        return false;
    }

    @Override
    public boolean isDone() {
        return completed;
    }

    @Override
    public SetupStep getStep() {
        return SetupStep.STEP_BROWSER_V23;
    }

    @Override
    public int getStepId() {
        return StepCodes.BROWSER;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
