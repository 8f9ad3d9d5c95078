package com.syviria.mobikid.configs.hub.steps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.syviria.mobikid.configs.ResultCallback;
import com.syviria.mobikid.configs.hub.SetupStep;
import com.syviria.mobikid.R;

/**
 * Gets usage-stats access for the app. verify asks AppOpsManager whether the usage-stats operation
 * is allowed for this app's uid and package. perform opens the system usage-access settings and
 * marks the step done. The step is required and has no animation.
 */
public final class UsageAccessStep extends BaseStep implements Step {

    public UsageAccessStep(Activity context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasUsageAccess(Context context) {
        boolean result = false;

        try {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports a mode instead of throwing when the operation is denied.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
            // false.
            result = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable ignored) {
        }
        return result;
    }

    @Override
    public int getIconRes() {
        return R.string.step_usage_access_title;
    }

    @Override
    public void setConfig(ResultCallback config) {
        this.config = config;
    }

    @Override
    public boolean verify(boolean forced) {
        // Reads the live permission, so it can be true before perform runs.
        return hasUsageAccess(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hub_step_usage_access;
    }

    @Override
    public int getImageRes() {
        return R.string.step_usage_access_hint;
    }

    @Override
    public int getButtonRes() {
        return R.string.step_open_settings_button;
    }

    @Override
    public int getTitleRes() {
        return R.string.screen_setup_usage_access;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void perform() {
        // This settings action needs API 21, as the annotation marks.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        context.startActivity(intent);
        // Set once the settings screen starts, not when access is granted; verify is what checks
        // the grant.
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
        return StepCodes.USAGE_ACCESS;
    }

    @Override
    public ResultCallback getConfig() {
        return config;
    }
}
