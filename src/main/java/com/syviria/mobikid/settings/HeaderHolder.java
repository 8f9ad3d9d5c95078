package com.syviria.mobikid.settings;

import android.widget.TextView;

/** cache dla pojedyńczego headera. */
public final class HeaderHolder {
    /** Trzymany tytuł. */
    public TextView title;

    /**
     * Konstruktor.
     * @param fragment fragment
     */
    protected HeaderHolder(SettingsListFragment fragment) {
    }
}
