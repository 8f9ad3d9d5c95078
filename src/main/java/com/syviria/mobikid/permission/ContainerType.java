/*
 * Integer constants that PermissionContainer uses to pick the colors and title of a permission
 * card.
 */
package com.syviria.mobikid.permission;

public final class ContainerType {

    public static final int TYPE_PRIMARY = 1;

    public static final int TYPE_SECONDARY = 2;

    protected ContainerType() {
    }

    private static final int[] VALUES = new int[]{TYPE_PRIMARY, TYPE_SECONDARY};
}
