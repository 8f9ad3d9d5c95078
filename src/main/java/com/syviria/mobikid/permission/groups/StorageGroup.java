/*
 * Defines the required storage group. WRITE_EXTERNAL_STORAGE comes first, so it alone is checked
 * and requested. READ_EXTERNAL_STORAGE is only used to map that name back through findGroup.
 */
package com.syviria.mobikid.permission.groups;

import com.syviria.mobikid.R;
import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public final class StorageGroup extends PermissionGroup {

    public StorageGroup() {
        permissions = new ArrayList<>();
        permissions.add(new PermissionInfo(storageGroupName,
                "WRITE_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                true));
        permissions.add(new PermissionInfo(storageGroupName,
                "READ_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                true));
    }

    @Override
    public boolean isRequired() {
        // Being required, it is reported by getRequiredGroups until write access is granted.
        return true;
    }

    @Override
    public String getGroupName() {
        return storageGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.storage_permission_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.storage_permission_desc;
    }
}
