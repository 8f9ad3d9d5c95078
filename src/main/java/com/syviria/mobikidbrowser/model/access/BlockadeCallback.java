package com.syviria.mobikidbrowser.model.access;

/**
 * What the blockade overlay asks of the browser page it covers.
 */
public interface BlockadeCallback {

    /**
     * Loads the URL in the current tab.
     */
    void loadUrl(String url);

    /**
     * The parent has answered the request for the blocked page, so the page may be loaded again.
     */
    void onSiteAllowed();
}
