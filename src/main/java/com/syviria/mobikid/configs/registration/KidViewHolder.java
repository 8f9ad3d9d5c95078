/*
 * Holds one kid card's thumbnail and name views. Its click listener passes the card's current
 * adapter position to listener, which KidsAdapter sets only after construction, so listener is
 * null while the constructor runs.
 */
package com.syviria.mobikid.configs.registration;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.mobikid.R;

public final class KidViewHolder extends RecyclerView.ViewHolder {
	ImageView thumbnail;
	TextView nameView;
	KidSelectionListener listener;
	
	public KidViewHolder(final View itemView) {
		super(itemView);
		
		thumbnail = (ImageView) itemView.findViewById(R.id.kid_thumbnail_view);
		nameView = (TextView) itemView.findViewById(R.id.kid_name_view);
		
		itemView.setOnClickListener(new ViewHolderClickListener(this));
	}
}
