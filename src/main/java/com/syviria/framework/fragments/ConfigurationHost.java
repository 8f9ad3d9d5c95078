/*
 * Exposes a ConfigurationController and a service IBinder to whatever holds the host.
 */
package com.syviria.framework.fragments;

import android.os.IBinder;

import com.syviria.mobikid.newconfiguration.ConfigurationController;

public interface ConfigurationHost {
    ConfigurationController getConfig();
    IBinder getServiceBinder();
}
