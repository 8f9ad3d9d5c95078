/*
 * Routes taps and long presses on bookmark rows to the owning BookmarksFragment. A tap opens the
 * bookmark with the flag false. A long press shows the bookmark action list titled with the
 * bookmark's title, and the chosen button goes with the row position to bookmarkLongClickListener.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.fragments.dialogs.ChoiceDialog;
import com.syviria.mobikidbrowser.model.util.DialogButtonListener;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;

final class BookmarkItemListener implements PositionCallback {
	private BookmarksFragment owner;

	BookmarkItemListener(BookmarksFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(int position) {
		owner.openBookmark(position, false);
	}

	@Override
	public final boolean onItemLongClick(int position) {
		BookmarkDB item = owner.adapter.getBookmark(position);

		//show the options per bookmark
		ChoiceDialog.show(owner.getActivity(), item.getTitle(), R.array.context_menu_bookmark, true,
			new DialogButtonListener(position, owner.bookmarkLongClickListener));

		// Returning true marks the long press as handled.
		return true;
	}
}
