/*
 * Holds, for each app category, a list of package names and an on/off flag, both read and filled
 * by DefaultAppCollector. That collector replaces a category's list only when the category's flag
 * is true.
 */
package com.syviria.mobikid.model.local;

import java.util.ArrayList;
import java.util.List;

public final class AppCollectionSettings {

    /**
     * Each list starts empty and stays empty for a category that is switched off.
     */
    public List<String> alarmAppPackages = new ArrayList<String>();

    public List<String> systemAppPackages = new ArrayList<String>();

    public List<String> mapAppPackages = new ArrayList<String>();

    public List<String> messagingAppPackages = new ArrayList<String>();

    public List<String> browserAppPackages = new ArrayList<String>();

    public List<String> notesAppPackages = new ArrayList<String>();

    public List<String> cameraAppPackages = new ArrayList<String>();

    public List<String> launcherAppPackages = new ArrayList<String>();

    public List<String> musicAppPackages = new ArrayList<String>();

    public List<String> gameAppPackages = new ArrayList<String>();

    public List<String> videoAppPackages = new ArrayList<String>();

    /**
     * With these defaults, seven categories are on and alarm, notes, music and game are off. The
     * fields are public, so callers may change them before collection.
     */
    public boolean alarmAppsEnabled = false;

    public boolean systemAppsEnabled = true;

    public boolean mapAppsEnabled = true;

    public boolean messagingAppsEnabled = true;

    public boolean browserAppsEnabled = true;

    public boolean notesAppsEnabled = false;

    public boolean cameraAppsEnabled = true;

    public boolean launcherAppsEnabled = true;

    public boolean musicAppsEnabled = false;

    public boolean gameAppsEnabled = false;

    public boolean videoAppsEnabled = true;

    // The flags passed in are not applied; the field defaults above are used.
    public AppCollectionSettings(boolean alarmApps, boolean systemApps, boolean mapApps, boolean messagingApps,
            boolean browserApps, boolean notesApps, boolean cameraApps, boolean launcherApps, boolean musicApps,
            boolean gameApps, boolean videoApps) {}
}
