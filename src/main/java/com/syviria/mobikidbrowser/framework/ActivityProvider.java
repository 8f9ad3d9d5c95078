/*
 * Supplies the BrowserApp2 instance held by whoever implements it.
 */
package com.syviria.mobikidbrowser.framework;

import com.syviria.mobikidbrowser.BrowserApp2;

public interface ActivityProvider {
    public BrowserApp2 getActivity();

}
