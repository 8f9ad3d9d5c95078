/*
 * Lists the contents of one bookmark folder in a RecyclerView: its subfolders first, then its
 * bookmarks. Both are read from the folder's own lists on every call, not copied. Positions below
 * the subfolder count map to folders, and the rest map to bookmarks after subtracting that count.
 * Each row forwards its clicks and long clicks, with its position, to the matching callback.
 * collectAll separately gathers a folder's whole subtree for deletion.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.PositionClickListener;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikid.R;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkAdapter extends RecyclerView.Adapter {

	private PositionCallback bookmarkListener;
	private PositionCallback folderListener;
	/**
	 * Folder being shown; setRootDir swaps it and clear nulls it.
	 */
	private BookmarkDirDB rootDir;
	private Context context;

	public BookmarkAdapter(Context context, BookmarkDirDB rootDir, PositionCallback bookmarkListener,
						   PositionCallback folderListener) {
		super();

		this.context = context;
		this.bookmarkListener = bookmarkListener;
		this.folderListener = folderListener;
		this.rootDir = rootDir;
	}

	public final BookmarkDB getBookmark(int position) {
		// The position is shifted past the folders: with 2 folders, position 3 gives
		// getBookmarks().get(1). A folder position would give a negative index.
		final int folderCount = rootDir.getDirs().size();

		position -= folderCount;
		return rootDir.getBookmarks().get(position);
	}

	public final BookmarkDirDB getFolder(int position) {
		return rootDir.getDirs().get(position);
	}

	@Override
	public final int getItemCount() {
		// The position mapping stays in range only if rootDir.count() equals the number of folders
		// plus bookmarks.
		return rootDir.count();
	}

	/**
	 * After clear, rootDir and context are null, so the adapter must not be counted or bound
	 * again; BookmarksFragment calls this when its view is destroyed.
	 */
	public final void clear() {
		if (rootDir != null) {
			rootDir = null;
		}

		context = null;
		bookmarkListener = null;
		folderListener = null;
	}

	public final void setRootDir(BookmarkDirDB rootDir) {
		// Every row is rebound, since all folder and bookmark positions change along with the
		// folder.
		this.rootDir = rootDir;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getItemViewType(int position) {
		final int folderCount = rootDir.getDirs().size();
		final int result;

		// Folders are listed first (type 1), followed by the bookmarks (type 2)
		result = position < folderCount ? 1 : 2;
		return result;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final BookmarkViewHolder rowHolder;

		rowHolder = (BookmarkViewHolder) holder;
		switch (getItemViewType(position)) {
			case 1: {
				final BookmarkDirDB folder;
				final Bitmap icon;

				folder = getFolder(position);
				icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_folder);

				rowHolder.titleView.setText(folder.getName());
				// Folder rows always show the ic_folder drawable, which is decoded again on each
				// bind.
				rowHolder.iconView.b(icon, "");

				// Click and long click both go to folderListener. A fresh PositionClickListener
				// carries the bound position, so a recycled row never reports the position it held
				// before.
				rowHolder.itemView.setOnClickListener(new PositionClickListener(position, folderListener));
				rowHolder.itemView.setOnLongClickListener(new PositionClickListener(position, folderListener));
			} break;

			case 2: {
				final BookmarkDB bookmark;

				bookmark = getBookmark(position);
				rowHolder.rowView.update(bookmark.getTitle(), bookmark.getUrl());

				rowHolder.itemView.setOnClickListener(new PositionClickListener(position, bookmarkListener));
				rowHolder.itemView.setOnLongClickListener(new PositionClickListener(position, bookmarkListener));
			} break;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final BookmarkViewHolder rowHolder;
		final View custom;

		switch (viewType) {
			case 2: {
				custom = LayoutInflater.from(context).inflate(R.layout.item_bookmark_row, parent, false);
				rowHolder = new BookmarkViewHolder(custom, false);
			} break;
			// Any view type other than 2 gets the header layout, with isHeader set to true.
			default: {
				custom = LayoutInflater.from(context).inflate(R.layout.item_bookmark_header, parent, false);
				rowHolder = new BookmarkViewHolder(custom, true);
			} break;
		}

		return rowHolder;
	}

	private void collectBookmarks(List<BookmarkDB> result, BookmarkDirDB rootDir) {
		final List<BookmarkDirDB> subfolders;
		final List<BookmarkDB> bookmarks;

		bookmarks = rootDir.getBookmarks();
		result.addAll(bookmarks);

		subfolders = rootDir.getDirs();
		if (subfolders.size() > 0) {
			for (BookmarkDirDB tempDir : subfolders) {
				collectBookmarks(result, tempDir);
			}
		}
	}

	private void collectFolders(List<BookmarkDirDB> result, BookmarkDirDB currentDir) {
		final List<BookmarkDirDB> subfolders;

		result.add(currentDir);

		subfolders = currentDir.getDirs();
		if (subfolders.size() > 0) {
			for (BookmarkDirDB tempDir : subfolders) {
				collectFolders(result, tempDir);
			}
		}
	}

	/**
	 * Returns {bookmarks, folders} in that order, which BookmarksFragment.deleteFolder relies on.
	 * Folders are listed depth first, starting with currentDir itself. Bookmarks list currentDir's
	 * own before each subfolder's in turn. For folder A with one subfolder B, the folder list is
	 * [A, B].
	 */
	public final Object[] collectAll(BookmarkDirDB currentDir) {
		final List<BookmarkDB> bookmarkArray;
		final List<BookmarkDirDB> folderArray;

		bookmarkArray = new ArrayList<BookmarkDB>();
		folderArray = new ArrayList<BookmarkDirDB>();

		collectFolders(folderArray, currentDir);
		collectBookmarks(bookmarkArray, currentDir);

		return new Object[]{bookmarkArray, folderArray};
	}
}
