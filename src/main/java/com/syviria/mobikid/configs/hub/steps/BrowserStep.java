/*
 * Makes the app the default browser directly. verify disables the launcher components, checks the
 * default with selector 2, and turns the components back on only if the check fails. perform sets
 * the default component and reports the check to the config callback. The step is required.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class BrowserStep extends BaseStep implements Step {

    public BrowserStep(Context context) {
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
        // Components are disabled before the check and stay disabled when it passes, so a
        // successful verify leaves them off.
        DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), false, 2);
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 2);
        // On failure the components are restored, so a failed verify leaves them enabled for
        // perform.
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 2);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_browser;
    }

    @Override
    public int getImageRes() {
        return R.string.step_default_app_hint;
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
        DefaultAppManager.setDefaultComponent(context.getApplicationContext(), 2);
        // Passing config routes the result to the callback; verify passes null and only uses the
        // return value.
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 2);
        // Set after the calls return, whether or not the default was actually taken.
        completed = true;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isDone() {
        return completed;
    }

    @Override
    public SetupStep getStep() {
        return SetupStep.STEP_BROWSER;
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
