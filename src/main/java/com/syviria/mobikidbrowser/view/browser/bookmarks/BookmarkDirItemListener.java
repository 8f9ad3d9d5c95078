package com.syviria.mobikidbrowser.view.browser.bookmarks;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.fragments.dialogs.ChoiceDialog;
import com.syviria.mobikidbrowser.model.util.DialogButtonListener;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;

/**
 * Folder-row counterpart of BookmarkItemListener. A tap opens the folder, and a long press shows
 * the folder menu titled with the directory name.
 */
final class BookmarkDirItemListener implements PositionCallback {
	private BookmarksFragment owner;

	BookmarkDirItemListener(BookmarksFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(int position) {
		owner.openFolder(position);
	}

	@Override
	public final boolean onItemLongClick(int position) {
		BookmarkDirDB dir = owner.adapter.getFolder(position);

		ChoiceDialog.show(owner.getActivity(), dir.getName(), R.array.context_menu_folder, true,
				new DialogButtonListener(position, owner.folderLongClickListener));

		// True marks the long press as consumed.
		return true;
	}
}
