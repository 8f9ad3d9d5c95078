/*
 * Holds the avatar_image view of one image cell, which ImagesAdapter fills with Picasso and makes
 * clickable.
 */
package com.syviria.mobikid.configs.avatars;

import android.view.View;
import android.widget.ImageView;
import com.syviria.mobikid.R;

final class ImageViewHolder extends com.a.a.c.a_2
{
	ImageView imageView;

	public ImageViewHolder(View view)
	{
		super(view);
		this.imageView = (ImageView)view.findViewById(R.id.avatar_image);
	}
}
