/*
 * Gathers what is needed to bookmark the current page: the directory open in the bookmarks card,
 * plus a URL and a title read from Tabs.d().b(). All three are passed as BrowserAction extras to
 * BrowserApp2.openTabs.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserAction;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.view.browser.bookmarks.BookmarksFragment;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;

final class AddBookmarkMenuListener implements View.OnClickListener {

    private BrowserCardsFragment browser;

    AddBookmarkMenuListener(BrowserCardsFragment fragment) {
        this.browser = fragment;
    }

    @Override
    public final void onClick(View v) {
        BookmarkDirDB dir = ((BookmarksFragment) this.browser.cards.get(1)).getCurrentDir();
        np tab = Tabs.d().b();
        // These start empty, so a null result from Tabs.d().b() still leaves strings to put in the
        // extras.
        String url = "";
        String title = "";
        if (tab != null) {
            url = tab.f();
            title = tab.i();
        }
        // An exact match on about:home replaces whatever title came with the page with the
        // localized home_title string.
        if (url.equals("about:home"))
            title = this.browser.getResources().getString(R.string.home_title);
        // The slots hold dir, title and url, tagged 1, 3 and 2. openTabs receives them in this
        // order.
        BrowserAction[] extras = new BrowserAction[3];
        extras[0] = new BrowserAction(1,
                dir);
        extras[1] = new BrowserAction(3,
                title);
        extras[2] = new BrowserAction(2,
                url);
        this.browser.browser.openTabs(extras);
    }
}
