/*
 * Names the activity and service lifecycle points sent as the payload of ManagerHandler's what 2
 * message.
 */
package com.syviria.framework.statistics;

public
    enum LifecycleEvent
    {

        ACTIVITY_ON_CREATE,
        ACTIVITY_ON_START,
        ACTIVITY_ON_STOP,
        ACTIVITY_ON_PAUSE,
        ACTIVITY_ON_RESUME,
        ACTIVITY_ON_DESTROY,
        SERVICE_ON_CREATE,
        SERVICE_ON_DESTROY

    }
