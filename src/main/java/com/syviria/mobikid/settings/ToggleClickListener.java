/*
 * Flips one boolean preference when its toggle button is tapped. The button's tag holds the row
 * position set by SettingsAdapter, which is used to find the PrefSetting, read its current value,
 * store the opposite and redraw the list.
 */
package com.syviria.mobikid.settings;

import android.view.View;

/**
 * Obsługuje kliknięcia w Toggle.
 */
final class ToggleClickListener implements View.OnClickListener {
    /** adapter. */
    private SettingsAdapter adapter;

    /**
     * Konstruktor z adapterem.
     * @param skaner adapter
     */
    ToggleClickListener(final SettingsAdapter skaner) {
        super();
        this.adapter = skaner;
    }

    @Override
    public void onClick(final View v) {
        // The tag must be the Integer position that SettingsAdapter set on this button, or the
        // unboxing fails.
        final int pos = (Integer) v.getTag();
        final PrefSetting item = this.adapter.owner.items.get(pos);
        // The current value is read from preferences rather than from the checkbox, so a
        // never-saved key counts as on and the first tap turns it off.
        final boolean current = SettingsLoader.isSettingEnabled(this.adapter.owner.getActivity(), this.adapter.owner.items.get(pos).getKey(), true);
        item.saveValue(this.adapter.owner.getActivity(), !current);
        // Redrawing makes getView re-read the preference, which moves the checkbox to the new
        // value.
        this.adapter.notifyDataSetChanged();
    }
}
