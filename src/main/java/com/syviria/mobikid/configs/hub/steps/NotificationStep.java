/*
 * Asks the user to activate the app as device administrator. verify reports
 * DefaultAppManager.isDeviceAdminActive, and perform requests activation with an explanation
 * string from resources. The step is required, uses the DEVICE_ADMIN step id, and has no
 * animation.
 */
package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.R;

public final class NotificationStep extends BaseStep implements Step {

    public NotificationStep(Activity context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return R.string.step_device_admin_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Live admin state, independent of whether perform has run.
        return DefaultAppManager.isDeviceAdminActive(context, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_device_admin;
    }

    @Override
    public int getImageRes() {
        return R.string.step_device_admin_hint;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_device_admin_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_device_admin;
    }

    @Override
    public void perform() {
        // The explanation text shown with the request comes from resources.
        String deviceAdminExtra = context.getString(R.string.step_device_admin_explanation);
        // Marked done before the request is made, so it is set whatever the request does.
        completed = true;
        // The cast holds because the only constructor takes an Activity.
        DefaultAppManager.requestDeviceAdmin((Activity)context, null, deviceAdminExtra);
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
        return StepCodes.DEVICE_ADMIN;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
