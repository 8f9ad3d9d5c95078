/*
 * Turns the export task's outcome into a DIALOG result for the config's listener and shows an info
 * dialog on failure unless the config is silent.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.R;

final class DialogCallback implements ResultCallback {

    private FragmentActivity vrcActivity;
    private FilterConfig      vrcFilterConfig;

    DialogCallback(FilterConfig config, FragmentActivity activity) {
        vrcFilterConfig = config;
        vrcActivity = activity;
    }

    @Override
    public final void onError(String message) {
        if (!vrcFilterConfig.isSilent()) {
            DialogLauncher.showCustomViewDialog(
                    vrcActivity,
                    message,
                    vrcActivity.getString(R.string.dialog_info_title),
                    true, null, vrcActivity.getString(R.string.common_ok));
        }
        if (vrcFilterConfig.getListener() != null) {
            vrcFilterConfig.getListener().onComplete(false, null, ResultCode.DIALOG);
        }
    }

    @Override
    public final void onResult(boolean ok, Object extra) {
        // The cast runs before ok is tested, so extra must be a String or null on every call,
        // success included.
        String stringExtra = (String) extra;
        if (ok) {
            if (vrcFilterConfig.getListener() != null)
                vrcFilterConfig.getListener().onComplete(true, null, ResultCode.DIALOG);
        } else {
            if (vrcFilterConfig.getListener() != null) {
                vrcFilterConfig.getListener().onComplete(false, null, ResultCode.DIALOG);
            }
            // The listener has already been told of the failure by now; a null extra falls back to
            // the generic request-failed text.
            if (!vrcFilterConfig.isSilent()) {
                DialogLauncher.showCustomViewDialog(vrcActivity,
                        stringExtra == null ? vrcActivity.getString(R.string.error_request_failed) : stringExtra,
                        vrcActivity.getString(R.string.dialog_info_title),
                        false,
                        null,
                        vrcActivity.getString(R.string.common_ok));
            }
        }
    }

}
