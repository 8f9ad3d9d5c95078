/*
 * Final action once the last hub step verifies: it calls
 * DefaultAppManager.setLauncherComponentsEnabled with false, then runs ShortcutTask on that task's
 * own thread pool instead of the UI thread.
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.mobikid.configs.shortcuts.ShortcutTask;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;

final class StartConfigTask implements Runnable {
    private ConfigHubFragment owner;

    StartConfigTask(ConfigHubFragment hub) {
        this.owner = hub;
    }
    @Override
    public final void run() {
        DefaultAppManager.setLauncherComponentsEnabled(owner.getActivity(), false, 1);
        new ShortcutTask(owner.getActivity()).executeOnExecutor(ShortcutTask.threadPoolExecutor, new Void[0]);
    }
}
