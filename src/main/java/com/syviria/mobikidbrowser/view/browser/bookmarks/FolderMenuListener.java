/*
 * Maps the received command value to an action on the folder at the given position: 0 opens it, 1
 * edits it, 2 deletes it, and any other value does nothing.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;

final class FolderMenuListener implements DialogButtonCallback {
	private BookmarksFragment owner;

	FolderMenuListener(BookmarksFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onDialogButton(int commandResId, int position) {
		switch (commandResId) {
			case 0:
				//open
				owner.openFolder(position);
				break;
			case 1:
				owner.editFolder(position);
				break;
			case 2:
				owner.deleteFolder(position);
				break;
		}
	}
}
