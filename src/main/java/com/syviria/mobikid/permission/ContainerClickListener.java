/*
 * Turns a click on a permission row into a selection: the row's tag is read as an index into the
 * container's permission list, and the group found there is passed to the container's listener, or
 * null when the list is empty.
 */
package com.syviria.mobikid.permission;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.permission.groups.PermissionGroup;

final class ContainerClickListener extends DebouncedClickListener {

    private PermissionContainer container;

    ContainerClickListener(PermissionContainer container) {
        this.container = container;
    }

    @Override
    public void onDebouncedClick(View v) {
        PermissionGroup pgroup = null;
        int pos = (int) v.getTag();
        if (container.permissions.size() != 0) {
            pgroup = container.permissions.get(pos);
        }

        if (container.permissionListener != null) {
            container.permissionListener.onPermissionSelected(pgroup);
        }
    }
}
