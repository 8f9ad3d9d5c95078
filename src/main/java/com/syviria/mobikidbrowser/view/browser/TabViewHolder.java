/*
 * Holds the icon, title and button views of one inflated tab row. They are looked up once by id,
 * so TabListAdapter.onBindViewHolder can fill them without further findViewById calls.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

public final class TabViewHolder extends RecyclerView.ViewHolder {
    protected ImageView icon;
    protected TextView title;
    protected ImageView closeButton;

    public TabViewHolder(View root) {
        super(root);
        icon = (ImageView) root.findViewById(R.id.tab_icon);
        title = (TextView) root.findViewById(R.id.tab_title);
        closeButton = (ImageView) root.findViewById(R.id.image);
    }
}
