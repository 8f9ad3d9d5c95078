/*
 * An optional browser step that sends the user to the system default-apps settings. verify
 * disables the launcher components, checks selector 2, and turns them back on only on failure.
 * perform opens the settings and reports the check through config. It differs from BrowserV23Step
 * only in this disabling step, its layout, and its SetupStep.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class BrowserV24Step extends BaseStep implements Step {

    public BrowserV24Step(Context context) {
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
        // Disabling before the check means a passing verify leaves the components off; a failing
        // one re-enables them on the next line.
        DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), false, 2);
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 2);
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 2);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_browser_v24;
    }

    @Override
    public int getImageRes() {
        // No hint string for this step.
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
        // The settings screen opens first, so the check that follows may run before the user has
        // chosen anything.
        DefaultAppManager.launchDefaultSettings(context.getApplicationContext(), 2);
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 2);
        // Marked done once the settings are launched, regardless of the check's outcome.
        completed = true;
    }

    @Override
    public boolean isRequired() {
        // Optional, while BrowserStep with the same BROWSER id is required.
        return false;
    }

    @Override
    public boolean isDone() {
        return completed;
    }

    @Override
    public SetupStep getStep() {
        return SetupStep.STEP_BROWSER_V24;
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
