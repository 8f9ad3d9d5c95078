/*
 * Immutable holder for one visibility boolean, set at construction.
 */
package com.syviria.mobikid.launchdata;

public final class VisibilityFlag {
    private boolean visible;

    public final boolean getVisible() {
        return visible;
    }

    public VisibilityFlag(boolean visible) { this.visible = visible; }
}
