/*
 * Defines the required phone group. READ_CALL_LOG is first, so it is the one checked and
 * requested. READ_PHONE_STATE and CALL_PHONE only let findGroup map those names back to this
 * group.
 */
package com.syviria.mobikid.permission.groups;

import com.syviria.mobikid.R;
import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public final class PhoneGroup extends PermissionGroup {

    public PhoneGroup() {
        permissions = new ArrayList<>();
        permissions.add(new PermissionInfo(phoneGroupName,
                "READ_CALL_LOG",
                "android.permission.READ_CALL_LOG",
                false));
        permissions.add(new PermissionInfo(phoneGroupName,
                "READ_PHONE_STATE",
                "android.permission.READ_PHONE_STATE",
                false));
        permissions.add(new PermissionInfo(phoneGroupName,
                "CALL_PHONE",
                "android.permission.CALL_PHONE",
                true));
    }

    @Override
    public boolean isRequired() {
        // Required, so getRequiredGroups returns it while the system reports READ_CALL_LOG as not
        // granted.
        return true;
    }

    @Override
    public String getGroupName() {
        return phoneGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.phone_permission_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.phone_permission_desc;
    }
}
