/*
 * Groups a PackageManager, a String-keyed map of AppEntry objects and a LauncherContext in public
 * mutable fields; the map reference is stored as passed, so both sides see its changes.
 */
package com.syviria.mobikid.launchdata;

import android.content.pm.PackageManager;

import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.applist.AppEntry;

import java.util.HashMap;

public final class LauncherRegistry {
    public PackageManager packageManager;
    public HashMap<String, AppEntry> appMap;
    public LauncherContext launcher;

    public LauncherRegistry(PackageManager packageManager, HashMap<String, AppEntry> appMap, LauncherContext launcher) {
        this.packageManager = packageManager;
        this.appMap = appMap;
        this.launcher = launcher;
    }
}
