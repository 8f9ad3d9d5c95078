/*
 * Defines the optional SMS group. RECEIVE_SMS is first and is the only permission checked and
 * requested. SEND_SMS and READ_SMS are matched only by findGroup.
 */
package com.syviria.mobikid.permission.groups;

import com.syviria.mobikid.R;
import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public final class SmsGroup extends PermissionGroup {

    public SmsGroup() {
        permissions = new ArrayList<>();
        permissions.add(new PermissionInfo(smsGroupName,
                "RECEIVE_SMS",
                "android.permission.RECEIVE_SMS",
                false));
        permissions.add(new PermissionInfo(smsGroupName,
                "SEND_SMS",
                "android.permission.SEND_SMS",
                false));
        permissions.add(new PermissionInfo(smsGroupName,
                "READ_SMS",
                "android.permission.READ_SMS",
                false));
    }

    @Override
    public boolean isRequired() {
        // Optional, so it appears in getOptionalGroups and is not among the groups
        // hasRequiredGroups counts.
        return false;
    }

    @Override
    public String getGroupName() {
        return smsGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.sms_permission_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.sms_permission_desc;
    }
}
