package com.syviria.mobikidbrowser;

/**
 * Extras of the intents that start BrowserActivity.
 */
public final class IntentExtras {

    /**
     * Present on a VIEW intent that only shows a page from outside, without the browser's setup.
     */
    public static final String EXTRA_EXTERNAL_VIEW = "com.syviria.mobikidbrowser.EXTRA_EXTERNAL_VIEW";

    private IntentExtras() {
    }
}
