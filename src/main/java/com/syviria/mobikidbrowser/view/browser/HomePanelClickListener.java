/*
 * Routes a URL passed to dg.a. When the flags contain OPEN_WITH_INTENT, the URL goes out as an
 * ACTION_VIEW intent; otherwise BrowserFragment2 handles it.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.content.Intent;
import android.net.Uri;

import java.util.EnumSet;

import org.mozilla.gecko.home.dg;
import org.mozilla.gecko.home.dh;

final class HomePanelClickListener implements dg {

    private BrowserFragment2 browser;

    HomePanelClickListener(BrowserFragment2 browser) {
        this.browser = browser;
    }

    @Override
    public final void a(String url, EnumSet<dh> flags) {
        if (flags.contains(dh.OPEN_WITH_INTENT)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            browser.startActivity(intent);
            // Returning here means an intent-opened URL is never also loaded in the browser.
            return;
        }
        // switchToTabIfAllowed gets the first chance. The URL opens in the browser only if it returns
        // false.
        if (!browser.switchToTabIfAllowed(url, flags))
            browser.loadUrl(url, null, false);
    }
}
