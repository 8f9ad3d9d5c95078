/*
 * Mutable public wrapper around one AppEntry that callers may read or replace.
 */
package com.syviria.mobikid.launchdata;

import com.syviria.mobikid.model.applist.AppEntry;

public final class AppModelHolder {
    public AppEntry model;

    public AppModelHolder(AppEntry model) {
        this.model = model;
    }
}
