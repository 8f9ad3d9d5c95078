/*
 * Passes a card click to the holder's listener, using the position read at click time, so it
 * reflects any moves made since the card was bound.
 */
package com.syviria.mobikid.configs.registration;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener{
	private KidViewHolder holder;
	ViewHolderClickListener(KidViewHolder h){
		holder = h;
	}
	@Override
	public void onClick(final View v) {
		final int pos = holder.getAdapterPosition();
		holder.listener.onKidSelected(pos);
	}
}
