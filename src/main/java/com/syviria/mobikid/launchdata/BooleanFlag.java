/*
 * Immutable holder for one boolean, fixed at construction.
 */
package com.syviria.mobikid.launchdata;

public final class BooleanFlag {
    private boolean enabled;

    public final boolean getEnabled() {
        return enabled;
    }

    public BooleanFlag(boolean enabled) { this.enabled = false; this.enabled = enabled; }
}
