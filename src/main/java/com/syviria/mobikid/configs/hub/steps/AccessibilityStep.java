/*
 * A setup step that sends the user to the system accessibility settings. verify asks
 * DefaultHeadersInterceptor whether accessibility is enabled. perform first turns off the
 * access-all preference, then opens the settings screen. The step is required, has no animation
 * (NONE), and holds the callback given to setConfig.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.launcher.service.accesibility.DefaultHeadersInterceptor;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.R;

public final class AccessibilityStep extends BaseStep implements Step {

    public AccessibilityStep(Activity context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_accessibility_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Reports the live system state, so it can be true even before perform has run.
        return DefaultHeadersInterceptor.isAccessibilityEnabled(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_accessibility;
    }

    @Override
    public int getImageRes() {
        return R.string.step_accessibility_hint;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_open_settings_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_accessibility;
    }

    @Override
    public void perform() {
        // The preference is cleared before the settings screen opens, so it is already false when
        // the user returns.
        AccessPreferences.setAccessAll(context, false);
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        context.startActivity(intent);
        // Set as soon as the settings screen is started, not when the user enables anything;
        // isDone therefore means "sent to settings", while verify checks the real state.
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
        return SetupStep.NONE;
    }

    @Override
    public int getStepId() {
        // Shares ACCESSIBILITY with no other step in these files.
        return StepCodes.ACCESSIBILITY;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
