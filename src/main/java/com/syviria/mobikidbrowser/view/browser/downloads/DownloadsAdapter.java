package com.syviria.mobikidbrowser.view.browser.downloads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.PositionClickListener;
import com.syviria.mobikidbrowser.model.downloads.DownloadItem;

import java.util.List;

/**
 * DownloadItem.getType() picks the row: 0 inflates the header layout and any other value the item
 * layout. Binding fills only types 0 and 1.
 */
public final class DownloadsAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<DownloadItem> items;
	private PositionCallback listener;

	/**
	 * The adapter used to display the download items.
	 * @param context The context owner.
	 * @param items The downloadItems to display.
	 * @param listener The listener for clicks on the items.
	 */
	public DownloadsAdapter(Context context, List<DownloadItem> items, PositionCallback listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Used to retrieve a download item.
	 * @param position The position of the item.
	 * @return DownloadItem from this instance.
	 */
	public final DownloadItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Destroys all system references.
	 */
	public final void release() {
		// Once released, the adapter holds no list, so getItemCount and getItem would throw.
		// clear() also empties the caller's list, because the adapter keeps the reference it was
		// given.
		context = null;
		listener = null;

		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * Sets a new list of items into this adapter
	 * @param items The new downloadItems collection
	 */
	public final void setItems(List<DownloadItem> items) {
		// The list is kept by reference, and every row is redrawn.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// Throws if called after release().
		return items.size();
	}

	@Override
	public final int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DownloadViewHolder host = (DownloadViewHolder)holder;

		// Header holders have only titleView set, so date, subtitle and icon are touched only for
		// item rows.
		switch (getItemViewType(position)) {
			case 0: { //header
				DownloadItem item = items.get(position);

				host.titleView.setText(item.getTitle());
			};
			break;
			case 1: { //item
				DownloadItem item = items.get(position);

				host.titleView.setText(item.getTitle());
				host.dateView.setText(item.getDate());
				host.subtitleView.setText(item.getSubtitle());
				host.iconView.setImageResource(item.getIconResId());
				// Only item rows get a click listener. It reports the position captured when the
				// row was bound.
				host.itemView.setOnClickListener(new PositionClickListener(position, listener));
			};
			break;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DownloadViewHolder holder;

		switch (viewType) {
			case 0: { //header
				// attachToRoot is false because RecyclerView attaches the row itself. Passing
				// parent still applies its layout params.
				View view = LayoutInflater.from(context).inflate(R.layout.item_download_header, parent, false);
				holder = new DownloadViewHolder(view, true);
			};
			break;
			default: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
				holder = new DownloadViewHolder(view, false);
			};
			break;
		}

		return holder;
	}
}
