package com.syviria.framework.cache;

import com.syviria.framework.cache2.RequestQueue;

/**
 * Gets the request queue {@link AppPreferences#init} built and started.
 */
public interface RequestQueueListener {

    void onQueueReady(RequestQueue queue);
}
