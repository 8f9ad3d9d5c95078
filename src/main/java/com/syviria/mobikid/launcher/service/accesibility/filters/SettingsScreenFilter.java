package com.syviria.mobikid.launcher.service.accesibility.filters;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessibilityHandler;
import com.syviria.mobikid.launcher.service.accesibility.helpers.KeywordMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Catches the date and time settings, where the clock behind the time limits could be changed.
 * The screen is known by its activity class, or by its title in the settings app's own language.
 * Returns 4 (the date settings action) for it, 0 for everything else.
 */
public final class SettingsScreenFilter implements AccessibilityHandler {
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String[] DATE_CLASSES = {
            "com.android.settings.Settings$DateTimeSettingsActivity",
            "com.android.settings.DateTimeSettingsSetupWizard"
    };

    /**
     * Matches the settings app's own titles of the date screen, in its current language.
     */
    private final KeywordMatcher dateTitles = new KeywordMatcher(
            new String[]{"date_and_time", "date_and_time_settings_title"}, SETTINGS_PACKAGE);

    @Override
    public final int handleEvent(Context context, AccessibilityEvent event, boolean flag) {
        if (event == null || event.getPackageName() == null
                || !SETTINGS_PACKAGE.equals(event.getPackageName().toString())) {
            return 0;
        }
        String className = event.getClassName() != null ? event.getClassName().toString() : "";
        for (String dateClass : DATE_CLASSES) {
            if (dateClass.equals(className)) {
                return 4;
            }
        }
        // The matcher answers false when a text is one of the titles.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && !this.dateTitles.matchesTexts(context, event.getText())) {
            return 4;
        }
        return 0;
    }

    @Override
    public final List<Integer> getEventTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        return types;
    }

    @Override
    public final void refresh(Context context) {
        // The matcher reads the titles again by itself when the settings language changes.
    }
}
