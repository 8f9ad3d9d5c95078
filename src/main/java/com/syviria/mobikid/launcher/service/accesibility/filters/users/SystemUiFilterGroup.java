package com.syviria.mobikid.launcher.service.accesibility.filters.users;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessibilityHandler;
import com.syviria.mobikid.launcher.service.accesibility.helpers.CompositeHandler;
import com.syviria.mobikid.launcher.service.accesibility.helpers.KeywordMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Catches the ways to switch to another user or the guest, where the launcher would not follow:
 * the user switcher of the system UI and the users screen of the settings. Returns 3 (lock the
 * screen and warn the parent).
 */
public final class SystemUiFilterGroup extends CompositeHandler {

    public SystemUiFilterGroup() {
        addHandler(new UserScreenFilter("com.android.systemui", new String[]{
                "guest_nickname", "guest_new_guest", "user_add_user",
                "accessibility_multi_user_switch_switcher"}));
        addHandler(new UserScreenFilter("com.android.settings", new String[]{
                "user_settings_title", "user_add_user_menu"}));
    }

    /**
     * One app's user screens, known by that app's own texts in its current language.
     */
    private static final class UserScreenFilter implements AccessibilityHandler {
        private final String packageName;
        private final KeywordMatcher userTexts;

        UserScreenFilter(String packageName, String[] resourceNames) {
            this.packageName = packageName;
            this.userTexts = new KeywordMatcher(resourceNames, packageName);
        }

        @Override
        public int handleEvent(Context context, AccessibilityEvent event, boolean flag) {
            if (event == null || event.getPackageName() == null
                    || !this.packageName.equals(event.getPackageName().toString())) {
                return 0;
            }
            // The matcher answers false when a text is one of the user texts.
            return this.userTexts.matchesTexts(context, event.getText()) ? 0 : 3;
        }

        @Override
        public List<Integer> getEventTypes() {
            List<Integer> types = new ArrayList<>();
            types.add(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            types.add(AccessibilityEvent.TYPE_VIEW_CLICKED);
            return types;
        }

        @Override
        public void refresh(Context context) {
        }
    }
}
