/*
 * Callback through which a container reports the permission group whose row was clicked.
 */
package com.syviria.mobikid.permission;

import com.syviria.mobikid.permission.groups.PermissionGroup;

public interface PermissionSelectListener {

    void onPermissionSelected(PermissionGroup pgroup);
}
