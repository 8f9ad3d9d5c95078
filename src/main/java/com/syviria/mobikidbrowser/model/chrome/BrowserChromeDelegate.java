package com.syviria.mobikidbrowser.model.chrome;

import org.mozilla.gecko.GeckoView;

/**
 * The browser's side of the GeckoView chrome: BrowserApp2 hands it to every GeckoView it is given.
 */
public final class BrowserChromeDelegate implements GeckoView.ChromeDelegate {
}
