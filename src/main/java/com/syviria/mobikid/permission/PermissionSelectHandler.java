/*
 * Passes a permission group chosen in a container to the group's own requestPermission, with the
 * owning PermissionFragment as argument.
 */
package com.syviria.mobikid.permission;

import com.syviria.mobikid.permission.groups.PermissionGroup;

final class PermissionSelectHandler implements PermissionSelectListener {

    private PermissionFragment fragment;

    PermissionSelectHandler(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionSelected(PermissionGroup pgroup) {
        pgroup.requestPermission(fragment);
    }
}
