/*
 * Callback contract with three lifecycle hooks: reset, start and stop.
 */
package com.syviria.mobikid.launcher.service;

public interface ServiceCallbacks {
    void onReset();

    void onStart();

    void onStop();
}
