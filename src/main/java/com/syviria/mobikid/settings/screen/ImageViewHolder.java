package com.syviria.mobikid.settings.screen;

import android.view.View;
import android.widget.ImageView;

import com.syviria.mobikid.R;

/**
 * Holder for showing icon to the left of item
 */
public class ImageViewHolder extends BaseHolder {
    /**
     * The adapter fills this with the drawable id that the step returns from count().
     */
    public ImageView icon;

    public ImageViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.imageView);
    }
}
