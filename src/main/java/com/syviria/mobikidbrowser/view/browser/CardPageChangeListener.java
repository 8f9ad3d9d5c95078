/*
 * Keeps the BrowserCardsFragment toolbar in step with the pager. Each time a page is selected, it
 * shows that page's buttons and hides the rest; scroll callbacks are ignored.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.support.v4.view.ViewPager;
import android.view.View;

final class CardPageChangeListener implements ViewPager.OnPageChangeListener {

    private BrowserCardsFragment browser;

    CardPageChangeListener(BrowserCardsFragment fragment) {
        this.browser = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 shows only the home button, page 1 shows both bookmark buttons, and page 2 shows
        // none; for example, position 2 sets all three GONE.
        this.browser.homeTabButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        this.browser.bookmarkTabButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        this.browser.addFolderButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }
}
