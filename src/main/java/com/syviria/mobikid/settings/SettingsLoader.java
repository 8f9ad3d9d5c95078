/*
 * Loads settings definitions and reads stored preferences. loadItems walks a resource array of
 * section arrays paired with an array of icon arrays. addSection turns each section into one
 * separator followed by its setting rows, and keeps only rows whose action resolves to an activity
 * or that are placeholders. isSettingEnabled reads booleans from the "MobiKidSettings" preferences
 * file. loadSwitches defines the two toggles whose keys the notification code reads.
 */
package com.syviria.mobikid.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;

import java.util.ArrayList;

/**
 * Loader ustawień lokalnych.
 *
 */
public final class SettingsLoader {
    /** Czy debug ustawień włączony. */
    static final boolean DEBUG = FrameworkConfig.SETTINGS_DEBUG;

    /**
     * <p>
     * Wczytuje listę ustawień systemowych z zasobów</p>
     *
     * @param activity activity
     * @return itemy
     */
    public static ArrayList<SettingItem> loadItems(Activity activity) {
        // Each entry is itself a string array resource describing one section. Entries that are
        // not resources become -1.
        final TypedArray array = activity.getResources().obtainTypedArray(R.array.settings_arrays);
        final int[] res_arrays_ids = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            res_arrays_ids[i] = array.getResourceId(i, -1);
        }
        // A TypedArray must be recycled after use, and it is done before any further resource
        // reads.
        array.recycle();

        // The icon arrays run parallel to the sections: section i uses icon array i. A shorter
        // icon array throws an ArrayIndexOutOfBoundsException.
        final int[] res_arrays_icon_ids = readResourceIds(activity, R.array.icon_arrays);

        final ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        for (int i = 0; i < res_arrays_ids.length; i++) {
            // Sections are appended in resource order, so the list is header, rows, header, rows,
            // and so on.
            addSection(activity, res_arrays_ids[i], res_arrays_icon_ids[i], items);
        }

        return items;
    }

    /**
     * Dodaj sekcje.
     * @param activity activity
     * @param sectionResourceId sectionResourceId
     * @param sectionIconsResourceId sectionIconsResourceId
     * @param items itemy
     */
    private static void addSection(final Activity activity, final int sectionResourceId, final int sectionIconsResourceId,
                                   final ArrayList<SettingItem> items) {
        final Resources resources = activity.getResources();
        final String[] elements = resources.getStringArray(sectionResourceId);
        final int[] icons = readResourceIds(activity, sectionIconsResourceId);
        // Element 0 is the section title, and every later element is "title|action". Icons start
        // at index 0 for element 1, which is why j - 1 is used below.
        for (int j = 0; j < elements.length; j++) {
            if (j == 0) {
                final String title = elements[j];

                final SettingItemBuilder separatorBuilder = new SettingItemBuilder();
                separatorBuilder.title = title;
                // A separator has only a title and type 0, and its package name stays null.
                separatorBuilder.type = SettingType.SEPARATOR.getValue();
                items.add(separatorBuilder.build());
            } else {
                final String value = elements[j];
                final int iconId = icons[j - 1];
                final SettingItemBuilder settingBuilder = new SettingItemBuilder();
                // The pipe is escaped because split takes a regex. An element without a pipe
                // throws at split[1].
                final String[] split = value.split("\\|");
                final String title = split[0];
                final String packageName = split[1];
                final int type = SettingType.SETTING.getValue();
                // The raw value is replaced by the action string that SettingsIntents maps it to.
                final String newPackageName = SettingsIntents.getSettingAction(packageName);
                settingBuilder.title = title;
                settingBuilder.packageName = newPackageName;
                settingBuilder.type = type;
                settingBuilder.iconResId = iconId;

                final SettingItem settingItem = settingBuilder.build();

                final PackageManager packageManager = activity.getPackageManager();
                final Intent intent = new Intent(settingItem.getPackageName());
                // The stored value is used as an intent action. When no activity resolves it, the
                // row is dropped.
                final ResolveInfo info = packageManager.resolveActivity(intent, 0);

                boolean lunchable = info != null;
                // Placeholder rows have no real action but are kept, because ItemClickListener
                // handles them itself. For example, "INTENT_PLACEHOLDER_TAPETA" matches here.
                lunchable |= settingItem.getPackageName().contains("PLACEHOLDER");

                if (lunchable) {
                    items.add(settingItem);
                }
            }
        }
    }

    /**
     * Sprawdza czy jest włączone ustawienie w lokalnych preferencjach.
     * @param context kontekst
     * @param key1 klucz
     * @param defaultValue nieużywana, domyślnie zawsze true
     * @return true = włączone
     */
    public static boolean isSettingEnabled(final Context context, final String key1, final boolean defaultValue) {
        // Mode 0 is a private preferences file. The same file name must be used by whatever writes
        // these keys.
        final SharedPreferences preferences = context.getSharedPreferences("MobiKidSettings", 0);
        // A key that was never written reads as true.
        final boolean value = preferences.getBoolean(key1, true);
        return value;
    }

    /**
     * Pobiera całą tablicę z zasobów w postaci Inta.
     * @param activity kontekst
     * @param id id resoruca
     * @return tablica
     */
    private static int[] readResourceIds(final Activity activity, final int id) {
        final TypedArray array = activity.getResources().obtainTypedArray(id);
        final int[] result = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not resource references become -1.
            result[i] = array.getResourceId(i, -1);
        }
        // Recycling frees the TypedArray, and the ids are already copied into result.
        array.recycle();
        return result;
    }

    /**
     * Tworzy listę przełączników ustawień.
     * @param activity activity
     * @return ustawienia
     */
    public static ArrayList<PrefSetting> loadSwitches(Activity activity) {
        final ArrayList<PrefSetting> items = new ArrayList<PrefSetting>();
        // These keys must match the strings read in NotificationHelper, "NotificationSounds" and
        // "ShowNotifications", or toggling has no effect there.
        items.add(new PrefSetting(activity.getString(R.string.settings_notification_sounds), "NotificationSounds", SettingKind.TOGGLE));
        items.add(new PrefSetting(activity.getString(R.string.settings_show_notification), "ShowNotifications", SettingKind.TOGGLE));

        return items;
    }
}
