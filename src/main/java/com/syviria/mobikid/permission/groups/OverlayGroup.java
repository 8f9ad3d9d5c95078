/*
 * Defines the required group for drawing over other apps. It is a settings toggle rather than a
 * runtime permission, so the group keeps no permission list and overrides both the system check
 * and the request.
 */
package com.syviria.mobikid.permission.groups;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.syviria.mobikid.R;

public final class OverlayGroup extends PermissionGroup {

    @Override
    public void requestPermission(Fragment fragment) {
        // Opens the system overlay settings screen for this package instead of a permission
        // dialog. No result comes back, so the next check reads Settings.canDrawOverlays again.
        if (!this.granted) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + fragment
                            .getContext()
                            .getPackageName()));

            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkSystemPermission(Context context) {
        // PermissionManager builds its groups only on API 23 and above, where this call exists.
        return Settings.canDrawOverlays(context);
    }

    @Override
    public String getGroupName() {
        return overlayGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.show_over_perms_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.show_over_perms_desc;
    }
}
