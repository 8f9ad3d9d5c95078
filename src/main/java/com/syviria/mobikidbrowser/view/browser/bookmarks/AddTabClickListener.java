/*
 * Opens the add-bookmark form pre-filled from the tab returned by Tabs.d().b(), targeting the
 * folder that BookmarksFragment currently shows. The three BrowserAction type codes 1, 3 and 2 are
 * the ones AddBookmarkFragment.prepare reads as folder, title and URL.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserAction;
import com.syviria.mobikid.R;

import org.mozilla.gecko.Tab;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.c_2;

final class AddTabClickListener implements View.OnClickListener {

    private BookmarksFragment fragment;

    AddTabClickListener(BookmarksFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final BrowserAction[] actions;
        String title, url;
        final Tab tab;

        if (this.fragment.browser != null) {
            // These empty defaults stay in place when there is no tab.
            title = "";
            url = "";

            tab = Tabs.d().b();
            if (tab != null) {
                title = tab.i();
                url = tab.f();
            }

            // When c_2.b accepts the URL, the title is replaced with the home page bookmark title
            // string.
            if (c_2.b(url)) {
                title = this.fragment.getResources().getString(R.string.bookmark_home_page_title);
            }
            actions = new BrowserAction[]{new BrowserAction(1, this.fragment.currentDir),
                    new BrowserAction(3, title),
                    new BrowserAction(2, url)};
            this.fragment.browser.openTabs(actions);
        }
    }
}
