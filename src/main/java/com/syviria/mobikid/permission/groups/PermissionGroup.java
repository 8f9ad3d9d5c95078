/*
 * Base type for one permission group. Subclasses fill permissions and supply the name, the title
 * and description resources, and whether the group is required. The first list entry stands for
 * the whole group in both the system check and the request, while every entry is matched by
 * hasPermission. Each instance carries two flags that PermissionManager sets: deferred, when the
 * group was found missing, and granted, when such a group is later allowed.
 */
package com.syviria.mobikid.permission.groups;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.syviria.mobikid.permission.PermissionInfo;

import java.util.ArrayList;

public abstract class PermissionGroup {
    public static String contactsGroupName = "android.permission-group.CONTACTS";
    public static String locationGroupName = "android.permission-group.LOCATION";
    public static String phoneGroupName = "android.permission-group.PHONE";
    public static String smsGroupName = "android.permission-group.SMS";
    public static String storageGroupName = "android.permission-group.STORAGE";
    /**
     * Not a platform group name; OverlayGroup reports it as its own group name.
     */
    public static String overlayGroupName = "group_overlay";

    protected ArrayList<PermissionInfo> permissions;
    protected boolean granted = false;
    private boolean deferred = false;

    /**
     * Null when the list is null or empty, as in OverlayGroup, which therefore overrides both
     * methods that call this.
     */
    private PermissionInfo getFirstPermission() {
        return permissions != null && permissions.size() > 0 ? permissions.get(0) : null;
    }

    public void requestPermission(Fragment fragment) {
        if (!this.granted) {
            // Requests only the first permission, with request code 1243, which the fragment's
            // result callback receives. Nothing is requested once granted is set.
            fragment.requestPermissions(new String[]{getFirstPermission().getPermissionName()},
                    1243);
        }
    }

    public final void setGranted(boolean granted) {
        this.granted = granted;
    }

    public abstract boolean isRequired();

    public boolean checkSystemPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, getFirstPermission().getPermissionName()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasPermission(String perm) {
        if (permissions != null) {
            for (PermissionInfo current : permissions) {
                // Compared ignoring case, so the caller's permission string need not match in
                // case.
                if (current.getPermissionName().equalsIgnoreCase(perm)) {
                    return true;
                }
            }
        }

        return false;
    }

    public abstract String getGroupName();

    public abstract int getTitleRes();

    public abstract int getDescriptionRes();

    public final void markDeferred(boolean value) {
        this.deferred = value;
    }

    public final boolean isGranted() {
        return this.granted;
    }

    public final boolean isDeferred() {
        return this.deferred;
    }
}
