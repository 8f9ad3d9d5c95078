package com.syviria.mobikidbrowser.view.browser.bookmarks;

import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;

final class ItemMenuListener implements DialogButtonCallback {
	private BookmarksFragment owner;

	ItemMenuListener(BookmarksFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDialogButton(int commandResId, int position) {
		// Cases 0 and 1 call access$5800 and differ only in its flag. Case 0 matches a plain tap
		// on the row, and values outside 0 to 3 are ignored.
		switch (commandResId) {
			case 0: //open
				BookmarksFragment.access$5800(owner, position, false);
				break;
			case 1:
				BookmarksFragment.access$5800(owner, position, true);
				break;
			case 2:
				BookmarksFragment.access$7100(owner, position);
				break;
			case 3:
				BookmarksFragment.access$7200(owner, position);
				break;
		}
	}
}
