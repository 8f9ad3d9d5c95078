/*
 * Takes a Request in its constructor but keeps no state.
 */
package com.syviria.mobikid.launchdata;

import com.syviria.framework.cache2.Request;

public final class ClientHolder {
    public ClientHolder(Request client) {}
}
