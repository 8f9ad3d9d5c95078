/*
 * Holds a single permission name, set once by the constructor and read by getPermissionName.
 */
package com.syviria.mobikid.permission;

public class PermissionInfo {

    private String permissionName;

    public PermissionInfo(String description, String groupName, String permissionName, boolean required) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
