package com.syviria.mobikid.configs.hub.steps;

import android.app.Activity;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

/**
 * This step handles device admin. verify checks admin status on every call, independent of
 * completed.
 */
public final class NotificationStep extends BaseStep implements Step {

    public NotificationStep(Activity context) {
        super(context);
    }

    @Override
    public int getIconRes() {
        return 2131165316;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        return DefaultAppManager.isDeviceAdminActive(context, null);
    }

    @Override
    public int getLayoutRes() {
        return 2130903084;
    }

    @Override
    public int getImageRes() {
        return 2131165309;
    }

    @Override
    public int getButtonRes() {
        return 2131165314;
    }

    @Override
    public int getTitleRes() {
        return 2131166621;
    }

    @Override
    public void perform() {
        String deviceAdminExtra = context.getString(2131165315);
        // Set before the request is made, so isDone is true even if the user declines or the
        // request throws.
        completed = true;
        // The cast needs an Activity. The public constructor already demands one.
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
