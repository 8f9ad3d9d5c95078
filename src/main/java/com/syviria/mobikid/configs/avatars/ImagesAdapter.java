/*
 * Adapter for the category list it is given. It creates title rows from item_avatar_category and
 * image cells from item_avatar_image. Image URLs get the density path substituted, load through
 * Picasso, and report taps to the ImageSelectionListener.
 */
package com.syviria.mobikid.configs.avatars;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;
import com.syviria.mobikid.R;

public final class ImagesAdapter extends com.a.a.a.a_2<com.a.a.c.b_2, com.a.a.c.a_2, com.a.a.b.a_2>
{
	private String dpi;
	ImageSelectionListener listener;
	private LoadingStateTracker loadingState;

	public ImagesAdapter(@NonNull List<? extends com.a.a.b.a_2> items, String dpi, @NonNull ImageSelectionListener listener, LoadingStateTracker loadingState)
	{
		super(items);
		this.dpi = dpi;
		this.listener = listener;
		this.loadingState = loadingState;
	}

	@Override
	public final com.a.a.c.b_2 a(ViewGroup parent)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_category, (ViewGroup)null);
		return new TitleViewHolder(view);
	}

	@Override
	public final void a(com.a.a.c.a_2 holder, int position, Object dataItem)
	{
		ImageViewHolder imageHolder = (ImageViewHolder)holder;
		// The item is the raw URL string. With a dpi value of "hdpi", "%dpi%/a.png" becomes
		// "hdpi/a.png".
		String imageUrl = ((String)dataItem).replace("%dpi%", this.dpi);
		// The callback is built from the shared LoadingStateTracker and the final URL.
		com.e.b.j callback = new com.e.b.j(this.loadingState, imageUrl);
		Picasso.with(imageHolder.imageView.getContext()).load(imageUrl).placeholder(R.drawable.avatar_placeholder).into(imageHolder.imageView, callback);
		// The listener gets the unreplaced item, not imageUrl.
		imageHolder.imageView.setOnClickListener(new ImageClickListener(this, dataItem));
	}

	@Override
	public final void a(com.a.a.c.b_2 holder, int position, com.a.a.b.a_2 dataItem)
	{
		TitleViewHolder titleHolder = (TitleViewHolder)holder;

		com.a.a.b.a_2 category = dataItem;
		// The title text is b() of the category item.
		titleHolder.titleView.setText(category.b());
	}

	@Override
	public final com.a.a.c.a_2 b(ViewGroup parent)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_image, (ViewGroup)null);
		return new ImageViewHolder(view);
	}
}
