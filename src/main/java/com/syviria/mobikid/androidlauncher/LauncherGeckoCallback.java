package com.syviria.mobikid.androidlauncher;

/**
 * The profile callback handed to the browser engine at start-up; it ties the engine's profile to
 * this application.
 */
final class LauncherGeckoCallback {
    private final LauncherApplication application;

    LauncherGeckoCallback(LauncherApplication application) {
        this.application = application;
    }
}
