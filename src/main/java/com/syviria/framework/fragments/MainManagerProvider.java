/*
 * Implemented by hosts that can supply a MainManager; the login listeners cast the activity to it.
 */
package com.syviria.framework.fragments;

import com.syviria.mobikid.launcher.MainManager;

public interface MainManagerProvider {
    MainManager getMainManager();
}
