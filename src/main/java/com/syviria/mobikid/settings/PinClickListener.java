/*
 * Handles taps on the PIN row's button. It asks the data manager's session whether a PIN already
 * exists and opens the PIN locker through the host activity's main manager, passing that answer in
 * a TaggedValue.
 */
package com.syviria.mobikid.settings;

import android.view.View;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.TaggedValue;

/**
 * Obsługuje kliknięcia w przycisk PIN.
 */
final class PinClickListener implements View.OnClickListener {
    /** adapter. */
    private SettingsAdapter adapter;

    /**
     * Konstruktor z adapterem.
     * @param skaner adapter
     */
    PinClickListener(final SettingsAdapter skaner) {
        super();
        this.adapter = skaner;
    }

    @Override
    public void onClick(final View v) {
        // The host activity must implement MainManagerProvider, or the cast fails.
        final boolean isExisting = ((MainManagerProvider) this.adapter.owner.getActivity()).getMainManager().getDataManager().session.isPinSet();

        // The PIN-set flag travels to the locker alongside the tag value 23.
        final TaggedValue tag = new TaggedValue(23, isExisting);
        ((MainManagerProvider) this.adapter.owner.getActivity()).getMainManager().showPinLocker(tag);
    }
}
