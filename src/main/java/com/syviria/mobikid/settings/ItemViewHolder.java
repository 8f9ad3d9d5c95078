package com.syviria.mobikid.settings;

import android.widget.ImageView;
import android.widget.TextView;

/** cache dla pojedyńczego elementy listy. */
public final class ItemViewHolder {
    /** Trzymany tytuł. */
    public TextView title;
    /** Trzymana ikona. */
    public ImageView icon;

    /**
     * Konstruktor.
     * @param fragment fragment
     */
    protected ItemViewHolder(SettingsListFragment fragment) {
    }
}
