package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

/**
 * Required step. Every DefaultAppManager call here uses code 2, and verify and perform must keep
 * using the same code.
 */
public final class BrowserStep extends BaseStep implements Step {

    public BrowserStep(Context context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return 2131165320;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Components are switched off before the check and back on only if it fails. After a
        // successful check they stay off.
        DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), false, 2);
        // Passes null, where perform passes config.
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 2);
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 2);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return 2130903086;
    }

    @Override
    public int getImageRes() {
        return 2131165311;
    }

    @Override
    public int getButtonRes() {
        return 2131165319;
    }

    @Override
    public int getTitleRes() {
        return 2131166623;
    }

    @Override
    public void perform() {
        DefaultAppManager.setDefaultComponent(context.getApplicationContext(), 2);
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 2);
        // Set after the calls whatever they returned. verify reports the actual default.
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
