/*
 * When run with a non-null tab, it calls np.H(), tab.G() and tab.c(url), waits half a second, then
 * has the BrowserApp2 listener open the URL in that tab by its id.
 */
package com.syviria.mobikidbrowser;

import org.mozilla.gecko.np;

final class TabLoadRunnable implements Runnable {
    private String url;
    private np tab;
    private BrowserApp2 listener;

    TabLoadRunnable(BrowserActivity activity, String unused, String url, np tab, BrowserApp2 listener) {
        this.url = url;
        this.tab = tab;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.tab != null) {
            np.H();
            this.tab.G();
            this.tab.c(this.url);

            try {
                // Blocks the running thread for 500 ms; an interrupt only prints its stack trace,
                // and the URL is still opened.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.listener.openUrlInTab(this.url, this.tab.b());
        }

    }
}
