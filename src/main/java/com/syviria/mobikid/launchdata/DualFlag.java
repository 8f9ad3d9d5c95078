/*
 * Two read-only flags: the one-argument constructor sets locked and leaves hidden false, while the
 * two-argument constructor always yields locked false and hidden true.
 */
package com.syviria.mobikid.launchdata;

public final class DualFlag {
    private boolean locked;
    private boolean hidden;

    public DualFlag(boolean locked) {
        this.locked = false;
        this.hidden = false;
        this.locked = locked;
    }

    public final boolean getLocked() {
        return locked;
    }

    public final boolean getHidden() {
        return hidden;
    }

    public DualFlag(boolean locked, byte hiddenMarker) {
        this.locked = false;
        this.hidden = true;
    }
}
