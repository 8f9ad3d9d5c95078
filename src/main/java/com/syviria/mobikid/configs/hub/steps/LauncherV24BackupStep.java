/*
 * An optional launcher step that opens the system default-apps settings. verify disables the
 * launcher components, checks selector 1, and re-enables them only on failure. perform launches
 * the settings, reports through config, and marks the step done. Every member returns the same
 * value as in LauncherV24Step, including layout, animation and step id.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class LauncherV24BackupStep extends BaseStep implements Step {

    public LauncherV24BackupStep(Context context) {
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
        // Disabling before the check leaves the components off whenever verify passes.
        DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), false, 1);
        boolean result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 1);
        // On failure the components are enabled again.
        if (!result)
            DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 1);

        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_launcher_v24;
    }

    @Override
    public int getImageRes() {
        // No hint string for this step.
        return 0;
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
        // Opens settings for the user to choose, then checks right away; that check may run before
        // any choice is made.
        DefaultAppManager.launchDefaultSettings(context.getApplicationContext(), 1);
        DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 1);
        // Marked done once settings are launched, whatever the check returns.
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
        // Same animation as LauncherV24Step.
        return SetupStep.STEP_LAUNCHER_V24;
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
