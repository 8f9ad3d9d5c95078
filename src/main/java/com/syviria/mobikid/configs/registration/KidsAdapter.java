/*
 * Feeds the fragment's kid list into the grid. Each card shows the kid's name and a photo loaded
 * by Picasso, with a placeholder while loading and an error drawable on failure, and every created
 * holder gets the same selection listener. The adapter keeps the very list instance it was given,
 * so release and the fragment's onDestroy clear the same data.
 */
package com.syviria.mobikid.configs.registration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.kids.Kid;

import java.util.List;

public final class KidsAdapter extends RecyclerView.Adapter<KidViewHolder> {

	private List<Kid> kids;
	private KidSelectionListener selectionListener;
	private String imageUrlPattern;
	
	public KidsAdapter(final List<Kid> items, final KidSelectionListener listener, final String pattern) {
		kids = items;
		selectionListener = listener;
		imageUrlPattern = pattern;
	}
	
	public void release(){
		imageUrlPattern = null;
		selectionListener = null;
		if (null != kids) {
			kids.clear();
			kids = null;
		}
	}

	@Override
	public int getItemCount() {
		return kids.size();
	}

	@Override
	public void onBindViewHolder(final KidViewHolder holder, final int position) {
		final Kid kid = kids.get(position);
		holder.nameView.setText(kid.getName());
		
		final Context ctx = holder.thumbnail.getContext();
		// A missing or empty photo URL is replaced by a fixed non-empty string. Otherwise the
		// %dpi% token is replaced by the size pattern; for example, pattern P turns a/%dpi%/b.png
		// into a/P/b.png.
		final String imgUrl = null == kid.getPhotoUrl() || kid.getPhotoUrl().isEmpty()
				? "error_url"
				: kid.getPhotoUrl().replace("%dpi%", imageUrlPattern);
		Picasso.with(ctx).load(imgUrl).placeholder(R.drawable.ava2).error(R.drawable.ic_error).into(holder.thumbnail);
	}

	@Override
	public KidViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

		final View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_kid, null);
		final KidViewHolder vh = new KidViewHolder(v);
		vh.listener = selectionListener;
		return vh;
	}

	@Override
	public void onViewDetachedFromWindow(final KidViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// A pending load is cancelled when the card leaves the window, so a late image is not put
		// into a view that may be reused for another kid.
		if (null != holder.thumbnail) {
			Picasso.with(holder.thumbnail.getContext())
					.cancelRequest(holder.thumbnail);
		}
	}

	@Override
	public void onViewRecycled(final KidViewHolder holder) {
		super.onViewRecycled(holder);
	}
}
