/*
 * Click handler for a BrowserCardsFragment toolbar button. It opens BrowserApp2's folder editor
 * with the bookmarks card's current directory.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.view.View;

import com.syviria.mobikidbrowser.BrowserAction;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.view.browser.bookmarks.BookmarksFragment;

final class AddBookmarkClickListener implements View.OnClickListener {

    private BrowserCardsFragment browser;

    AddBookmarkClickListener(BrowserCardsFragment fragment) {
        this.browser = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Card 1 must be a BookmarksFragment, which holds because
        // BrowserCardsFragment.onCreateView adds it second; any other order makes this cast fail.
        BookmarkDirDB dir = ((BookmarksFragment) this.browser.cards.get(1)).getCurrentDir();
        // Tag 1 carries the directory, the same tag AddBookmarkMenuListener uses for it.
        BrowserAction extras = new BrowserAction(1,
                dir);
        this.browser.browser.openEditFolder(extras);
    }
}
