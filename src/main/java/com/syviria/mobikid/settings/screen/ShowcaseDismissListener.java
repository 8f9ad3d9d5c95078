/*
 * Clears the fragment's showcase reference on every dismissal. When a showcase with a tag was
 * shown for more than 2000 by getShowDuration, it also passes the tag to AppHelpers.e and clears
 * the pending-showcase flag.
 */
package com.syviria.mobikid.settings.screen;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.siroccoshowcase.DismissListener;
import com.syviria.siroccoshowcase.Showcase;

/**
 * Handles dismissal of the showcase
 */
final class ShowcaseDismissListener implements DismissListener {
    private SettingsFragment fragment;

    ShowcaseDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(Showcase showcase) {
        fragment.showcase = null;

        Object tag = showcase.getShowcaseTag();
        // A tag that is not a String makes this cast throw.
        String notifTag = (String) tag;
        // Example: a tagged showcase with a duration of 1500 records nothing and leaves the
        // pending flag as it was.
        if (notifTag != null && showcase.getShowDuration() > 2000) {
            com.syviria.mobikid.utils.AppHelpers.e(fragment.getContext(), notifTag);
            AppPreferences.setShowcasePending(fragment.getContext(), false);
        }

    }
}
