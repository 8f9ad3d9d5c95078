package com.syviria.mobikid.settings;

import android.view.View;
import android.widget.Button;

/** cache dla pojedyńczego elementy listy. */
class ButtonHolder {
    /** Trzymana zawartość. */
    View content;

    /** Trzymany przycisk. */
    Button button;

    /**
     * Konstruktor.
     * @param fragment fragment
     */
    ButtonHolder(final SettingsFragment fragment) {
    }
}
