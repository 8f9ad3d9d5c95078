/*
 * Holds the views of one bookmark list row, in one of two shapes chosen by the adapter's view
 * type.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.view.utils.PageRowType;
import com.syviria.mobikidbrowser.view.utils.TwoLinePageRowView;

import org.mozilla.gecko.widget.FadedSingleColorTextView;
import org.mozilla.gecko.widget.FaviconView;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {

	protected FadedSingleColorTextView titleView;
	protected FaviconView iconView;
	protected TwoLinePageRowView rowView;

	public BookmarkViewHolder(View itemView, boolean isHeader) {
		super(itemView);
		// Header rows fill titleView and iconView from child views, while bookmark rows use the
		// whole item view as rowView, so only one set of fields is non-null per holder.
		if (isHeader) {
			titleView = (FadedSingleColorTextView) itemView.findViewById(R.id.item_bookmark_header_title);
			iconView = (FaviconView) itemView.findViewById(R.id.item_bookmark_header_icon);
		} else {
			rowView = (TwoLinePageRowView) itemView;
			rowView.setType(PageRowType.BOOKMARK);
		}
	}
}
