package com.syviria.mobikid.settings.screen;

import android.view.View;

import com.syviria.mobikid.R;

/**
 * Holder for showing image and a divider
 */
public final class ToggleHolder extends ImageViewHolder {
    /**
     * Shown only while the row's step reports done, hidden otherwise.
     */
    View divider;

    public ToggleHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.divider);
    }
}
