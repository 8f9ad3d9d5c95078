/*
 * Defines the optional location group. Only ACCESS_COARSE_LOCATION, its first entry, is checked
 * and requested by the base class. ACCESS_FINE_LOCATION only maps back to this group through
 * findGroup.
 */
package com.syviria.mobikid.permission.groups;

import com.syviria.mobikid.R;
import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public final class LocationGroup extends PermissionGroup {

    public LocationGroup() {
        permissions = new ArrayList<>();
        permissions.add(new PermissionInfo(locationGroupName,
                "ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                false));
        permissions.add(new PermissionInfo(locationGroupName,
                "ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                false));
    }

    @Override
    public boolean isRequired() {
        // Not required, so getOptionalGroups returns it and hasOptionalGroups counts it.
        return false;
    }

    @Override
    public String getGroupName() {
        return locationGroupName;
    }

    @Override
    public int getTitleRes() {
        return R.string.location_permission_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.location_permission_desc;
    }
}
