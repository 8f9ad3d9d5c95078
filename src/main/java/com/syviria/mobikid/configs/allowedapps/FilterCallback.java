/*
 * Reports the sync task's outcome to the config's listener under the LOAD or UPDATE code fixed at
 * construction, and shows a failure dialog unless silent. On success the payload is the task's
 * List of AppPermission, which ResultDispatcher2 stores as the day data.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.applist.AppPermission;
import com.syviria.mobikid.R;

import java.util.List;

final class FilterCallback implements ResultCallback {

    private FragmentActivity vrcActivity;
    private int               vrcResultCode;
    private FilterConfig      vrcFilterConfig;

    FilterCallback(FilterConfig config, int resultCode, FragmentActivity activity) {
        vrcFilterConfig = config;
        vrcResultCode = resultCode;
        vrcActivity = activity;
    }

    @Override
    public final void onError(String errorMap) {
        if (vrcFilterConfig.getListener() != null) {
            vrcFilterConfig.getListener().onComplete(false, null, vrcResultCode);
        }
        if (!vrcFilterConfig.isSilent()) {
            DialogLauncher.showCustomViewDialog(
                    vrcActivity,
                    errorMap,
                    vrcActivity.getString(R.string.dialog_info_title),
                    true, null, "OK");
        }
    }

    @Override
    public final void onResult(boolean b, Object o) {
        // Unchecked cast done before b is tested, so o must be a List or null; on failure it is
        // ignored and null is reported.
        List<AppPermission> appPermissions = ((List<AppPermission>) o);
        if (b) {
            if (vrcFilterConfig.getListener() != null)
                vrcFilterConfig.getListener().onComplete(true, appPermissions, vrcResultCode);
        } else {
            // Failure shows the fixed request-failed text, not any message from the task.
            if (!vrcFilterConfig.isSilent()) {
                DialogLauncher.showCustomViewDialog(
                        vrcActivity,
                        R.string.error_request_failed,
                        R.string.dialog_info_title,
                        false, null, R.string.common_ok);
            }
            if (vrcFilterConfig.getListener() != null) {
                vrcFilterConfig.getListener().onComplete(false, null, vrcResultCode);
            }
        }
    }

}
