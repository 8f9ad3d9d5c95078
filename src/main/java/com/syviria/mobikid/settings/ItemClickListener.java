/*
 * Turns taps in the settings list into navigation. The list holds separators and settings, and
 * only setting rows react. Each setting's package field holds either a placeholder string or a
 * system settings action. Placeholders open screens inside the app through the activity's main
 * manager or start a background sort task. Any other value is turned into an AppEntry by
 * SettingsIntents and launched. The items list must be the same one the adapter shows, so
 * positions line up.
 */
package com.syviria.mobikid.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.ResolveInfoSortTask;

import java.util.ArrayList;

/**
 * Obsługa kliknięć w elementy listy.
 *
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment gives access to both the adapter, for the view type, and the host activity, for
     * the main manager.
     */
    private SettingsListFragment fragment = null;
    /**
     * The list is shared with SettingsListAdapter, and its elements are SettingItem objects.
     */
    private ArrayList            items;

    ItemClickListener(SettingsListFragment fragment, ArrayList item) {
        this.fragment = fragment;
        this.items = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Type 1 is a setting row. Separator rows (type 0) fall through and are ignored.
            if (this.fragment.adapter.getItemViewType(position) == 1) { // gdy
                // klikniety
                // item
                // nie blokujemy
                // puste
                // miejsce
                // headera
                if ("INTENT_PLACEHOLDER_TAPETA".equals(((SettingItem) items.get(position)).getPackageName())) {
                    ((MainManagerProvider) this.fragment.getActivity()).getMainManager().getFragmentLauncher().showWallpaperSettings();
                } else if ("INTENT_PLACEHOLDER_MOBIKID".equals(((SettingItem) this.items.get(position)).getPackageName())) {
                    ((MainManagerProvider) this.fragment.getActivity()).getMainManager().showMobiKidSettings();
                } else if ("INTENT_PLACEHOLDER_APP_MANAGER_MOBIKID".equals(((SettingItem) this.items.get(position))
                        .getPackageName())) {
                    // The task runs on the shared background pool and is given no intents.
                    new ResolveInfoSortTask(this.fragment.getActivity()).executeOnExecutor(BackgroundTask.threadPoolExecutor, new Intent[0]);
                } else if ("INTENT_PLACEHOLDER_OTHER_SETTINGS".equals(((SettingItem) this.items.get(position)).getPackageName())) {
                    ((MainManagerProvider) this.fragment.getActivity()).getMainManager().showWhereAreOtherSettings();
                } else if ("INTENT_PLACEHOLDER_DEACTIVATION_INFO".equalsIgnoreCase(((SettingItem) this.items.get(position)).getPackageName())) {
                    ((MainManagerProvider) this.fragment.getActivity()).getMainManager().showDeactivationInfo(null);
                } else {
                    // Any value that is not a placeholder is passed to SettingsIntents, which maps
                    // it to a launchable entry.
                    final String key = ((SettingItem) this.items.get(position)).getPackageName();
                    AppEntry appEntry = SettingsIntents.openSettingsIntent(fragment.getActivity(), key);
                    ((MainManagerProvider) this.fragment.getActivity()).getMainManager().launchApplication(appEntry);
                }
            }
        } catch (Throwable ignore) {
        }
    }
}
