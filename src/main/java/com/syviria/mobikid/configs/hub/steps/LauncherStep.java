/*
 * Makes the app the default launcher directly using selector 1. verify disables the launcher
 * components, checks the default, and re-enables them only on failure. perform sets the default
 * component, reports the check through config, and marks the step done. The step is required and
 * uses the STEP_LAUNCHER animation.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class LauncherStep extends BaseStep implements Step {

    public LauncherStep(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_launcher_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Disabling first means a passing check leaves the components off.
        DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), false, 1);
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 1);
        // A failed check turns them back on, so they are enabled for perform.
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 1);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_launcher;
    }

    @Override
    public int getImageRes() {
        return R.string.step_default_app_hint;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_launcher_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_launcher;
    }

    @Override
    public void perform() {
        DefaultAppManager.setDefaultComponent(context.getApplicationContext(), 1);
        // The result goes to config here; verify passes null and uses only the return value.
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 1);
        // Set after the calls whatever their outcome, so isDone can be true while verify is still
        // false.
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
        return SetupStep.STEP_LAUNCHER;
    }

    @Override
    public int getStepId() {
        return StepCodes.LAUNCHER;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
