package com.syviria.mobikidbrowser.view.browser.bookmarks;

import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;

final class ItemMenuListener implements DialogButtonCallback {
	private BookmarksFragment owner;

	ItemMenuListener(BookmarksFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDialogButton(int commandResId, int position) {
		// Cases 0 and 1 call openBookmark and differ only in its flag. Case 0 matches a plain tap
		// on the row, and values outside 0 to 3 are ignored.
		switch (commandResId) {
			case 0: //open
				owner.openBookmark(position, false);
				break;
			case 1:
				owner.openBookmark(position, true);
				break;
			case 2:
				owner.editBookmark(position);
				break;
			case 3:
				owner.deleteBookmark(position);
				break;
		}
	}
}
