/*
 * Defines the required contacts group. READ_CONTACTS is first, so the base class checks and
 * requests that permission alone. GET_ACCOUNTS only lets findGroup map that name back to this
 * group.
 */
package com.syviria.mobikid.permission.groups;

import com.syviria.mobikid.R;
import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public final class ContactsGroup extends PermissionGroup {

    public ContactsGroup() {
        permissions = new ArrayList<>();
        permissions.add(new PermissionInfo(contactsGroupName,
                "READ_CONTACTS",
                "android.permission.READ_CONTACTS",
                false));
        permissions.add(new PermissionInfo(contactsGroupName,
                "GET_ACCOUNTS",
                "android.permission.GET_ACCOUNTS",
                true));
    }


    @Override
    public boolean isRequired() {
        // Being required puts this group in getRequiredGroups rather than getOptionalGroups.
        return true;
    }

    @Override
    public String getGroupName() {
        return contactsGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.contacts_permission_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.contacts_permission_desc;
    }
}
