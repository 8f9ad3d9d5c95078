/*
 * A browser-default step that can be skipped. perform either opens app details, which marks the
 * step skipped, or sets the default component and reports the result to the config callback. While
 * skipped, verify returns false and isRequired is false.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.content.Context;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class BrowserRetryStep extends BaseStep implements Step {

    /**
     * Set only by perform's app-details branch and cleared by its other branch, so a later
     * successful perform makes the step required again.
     */
    private boolean skipped = false;

    public BrowserRetryStep(Context context) {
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
        // Starts false, so a skipped step never counts as verified.
        boolean result = false;
        if (!skipped) {
            // Unlike BrowserStep, this check does not first disable the launcher components; they
            // are re-enabled only when the check fails.
            result = DefaultAppManager.checkDefaultApp(context.getApplicationContext(), null, 2);
            if (!result)
                DefaultAppManager.setLauncherComponentsEnabled(context.getApplicationContext(), true, 2);
        }
        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_browser_retry;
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
        // When this returns true, completed is left unchanged and only skipped is set.
        if (DefaultAppManager.openAppDetailsIfResolver(context.getApplicationContext(), 2)) {
            skipped = true;
        } else {
            DefaultAppManager.setDefaultComponent(context.getApplicationContext(), 2);
            // The second check passes config, so the outcome reaches the caller's callback,
            // whereas verify passes null.
            DefaultAppManager.checkDefaultApp(context.getApplicationContext(), config, 2);
            completed = true;
            skipped = false;
        }
    }

    @Override
    public boolean isRequired() {
        return !skipped;
    }

    @Override
    public boolean isDone() {
        return completed;
    }

    @Override
    public SetupStep getStep() {
        // Uses the same animation and step id as BrowserStep.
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
