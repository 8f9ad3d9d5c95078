/*
 * Carries one step's options: listener, filtered app map, silent flag and day data, kept in
 * package-private fields set from inside this package. The two collection getters throw
 * NullPointerException when their field is unset, so a step needing them fails at once instead of
 * passing null on.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppPermission;

import java.util.HashMap;
import java.util.List;

public final class FilterConfig {

    ResultListener listener;
    HashMap<String, AppEntry> filteredApps;
    boolean silent;
    List<AppPermission> dayData;

    private FilterConfig() {}

    FilterConfig(byte marker) {
        this();
    }

    public final boolean isSilent() {
        return silent;
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final HashMap<String, AppEntry> getFilteredApps() {
        if (filteredApps == null) {
            throw new NullPointerException("vrcFilteredApplicationMap is null");
        }
        return filteredApps;
    }

    public final List<AppPermission> getDayData() {
        if (dayData == null) {
            throw new NullPointerException("vrcParsedApplicationDayData is null");
        }
        return dayData;
    }

}
