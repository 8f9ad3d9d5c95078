/*
 * Passes the ready request queue from AppPreferences to the configuration controller, which
 * registers it in onCreate.
 */
package com.syviria.mobikid.newconfiguration;

import com.syviria.framework.cache.RequestQueueListener;
import com.syviria.framework.cache2.RequestQueue;

final class QueueListener implements RequestQueueListener {

    private ConfigurationController owner;

    QueueListener(ConfigurationController controller) {
        owner = controller;
    }


    @Override
    public final void onQueueReady(RequestQueue readyQueue) {
        // Writes the controller's package-private field directly; until then getQueue returns
        // null.
        owner.queue = readyQueue;
        if (ConfigurationController.showDebug) {
            readyQueue = owner.queue;
        }
    }

}
