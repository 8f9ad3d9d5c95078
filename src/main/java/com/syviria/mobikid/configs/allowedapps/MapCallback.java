/*
 * Forwards the permission task's updated app map to the config's listener as a successful MAP
 * result; it has no failure path.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.PermissionUpdateListener;

import java.util.HashMap;

final class MapCallback implements PermissionUpdateListener {

    private FilterConfig mConfig;

    MapCallback(FilterConfig config) {
        this.mConfig = config;
    }

    @Override
    public final void onPermissionsUpdated(HashMap<String, AppEntry> updatedMap) {
        if (mConfig.getListener() != null)
            mConfig.getListener().onComplete(true, updatedMap, ResultCode.MAP);
    }

}
