package com.syviria.mobikid.settings;

import android.provider.Settings;
import android.view.View;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.model.applist.AppEntry;

/**
 * Przycisk ekranu "pozostałe ustawienia": otwiera główny ekran ustawień systemu, tak jak
 * pozycje listy ustawień otwierają swoje ekrany.
 */
final class ActionClickListener implements View.OnClickListener {
    /** Fragment z przyciskiem. */
    private ButtonFragment fragment;

    ActionClickListener(ButtonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A failure while opening the settings is swallowed, so a failed tap does nothing.
        try {
            AppEntry appEntry = SettingsIntents.openSettingsIntent(fragment.getActivity(), Settings.ACTION_SETTINGS);
            ((MainManagerProvider) fragment.getActivity()).getMainManager().launchApplication(appEntry);
        } catch (Throwable ignore) {
        }
    }
}
