package com.syviria.mobikidbrowser.view.browser.downloads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

/**
 * For header rows only titleView is set and the other fields stay null. Callers must check the row
 * type before using them.
 */
public final class DownloadViewHolder extends RecyclerView.ViewHolder {
	protected RajdhaniTextView titleView;
	protected ImageView iconView;
	protected RajdhaniTextView subtitleView;
	protected RajdhaniTextView dateView;

	/**
	 * The viewholder class used to store the layout's UI elements
	 *
	 * @param itemView the main itemView object
	 * @param asHeader a boolean indicating if the type is downloaditem header or item
	 */
	public DownloadViewHolder(View itemView, boolean asHeader) {
		// asHeader must match the inflated layout, otherwise findViewById returns null for ids
		// that layout lacks.
		super(itemView);

		//the header layout only has a title
		if (asHeader) {
			titleView = (RajdhaniTextView)itemView.findViewById(R.id.textview_download_header);
		}
		else {
			iconView = (ImageView)itemView.findViewById(R.id.imageview_download_icon);
			titleView = (RajdhaniTextView)itemView.findViewById(R.id.textview_download_name);
			subtitleView = (RajdhaniTextView)itemView.findViewById(R.id.textview_download_subtitle);
			dateView = (RajdhaniTextView)itemView.findViewById(R.id.textview_download_date);
		}
	}
}
