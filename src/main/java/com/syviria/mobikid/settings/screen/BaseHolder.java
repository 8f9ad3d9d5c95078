/*
 * Row holder that caches the title view and sends row clicks through HolderClickListener to bind,
 * which runs the step the adapter last assigned.
 */
package com.syviria.mobikid.settings.screen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.Step;

/**
 * Base generic settings holder
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    protected Step item;
    TextView titleView;
    SettingsAdapter adapter;

    public BaseHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(new HolderClickListener(this));
    }

    /**
     * Call item on click
     */
    protected void bind() {
        // item is set by SettingsAdapter when the row is bound; it must be set before the first
        // click.
        item.run();
    }
}
