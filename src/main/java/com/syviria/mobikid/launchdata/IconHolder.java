/*
 * Holds one Warning given at construction; the class is not final.
 */
package com.syviria.mobikid.launchdata;

import com.syviria.mobikid.rules.Warning;

public class IconHolder {
    private Warning icon;

    public final Warning getIcon() {
        return icon;
    }

    public IconHolder(Warning icon) {
        this.icon = icon;
    }
}
