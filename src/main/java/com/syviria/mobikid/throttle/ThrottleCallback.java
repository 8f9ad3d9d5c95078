/*
 * Writes a ping's outcome into RequestThrottle's static state and always clears pending.
 */
package com.syviria.mobikid.throttle;

import com.syviria.mobikid.ServerTime;

public class ThrottleCallback
{
    ThrottleCallback()
    {

    }

    public void onValue(int value)
    {
        RequestThrottle.pending = false;

        // Only 0 and 1 are stored with a new timestamp; e.g. 1 at time T makes isReady true again
        // from T plus 600000 ms, while 5 leaves both unchanged.
        switch (value)
        {
            case 0:
            case 1:
                RequestThrottle.lastResult = value;
                RequestThrottle.lastRequestTime = ServerTime.currentServerTime();
                break;
        }
    }

    /**
     * Restarts the ten-minute wait but keeps the previous result.
     */
    public void onSuccess()
    {
        RequestThrottle.pending = false;

        RequestThrottle.lastRequestTime = ServerTime.currentServerTime();
    }
}
