/*
 * Runnable posted by the fragment's onResume. When shouldShowShowcase allows it, the task finds
 * the first BaseSettingsItem in the fragment's items and asks the layout manager for that row's
 * view. If the row is laid out and has a checkbox, it builds two showcase targets around that
 * checkbox and starts ShowcaseBuilder with a ShowcaseConfigurator that completes the setup. Any
 * Throwable is swallowed, so a failure simply shows no showcase.
 */
package com.syviria.mobikid.settings.screen;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.FontFamily;
import com.syviria.mobikid.model.controlls.FontHelper;
import com.syviria.mobikid.settings.items.BaseSettingsItem;
import com.syviria.mobikid.plugin.step.Step;
import com.syviria.siroccoshowcase.ShowcaseBuilder;
import com.syviria.siroccoshowcase.ShowcaseTarget;
import com.syviria.siroccoshowcase.target.ViewTarget;

/**
 * Launches showcase. In case of exception quietly fails.
 */
final class ShowcaseLaunchTask implements Runnable {
    final SettingsFragment fragment;

    ShowcaseLaunchTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Read outside the try block.
        boolean showcaseEnabled = fragment.shouldShowShowcase();
        try {
            if (showcaseEnabled) {
                // Stays -1 when no BaseSettingsItem exists, for example below Lollipop, where the
                // fragment does not add one; nothing is then shown.
                int position = -1;

                BaseSettingsItem item;
                if (fragment.items != null)
                    for (Step step : fragment.items) {
                        if (step instanceof BaseSettingsItem) {
                            item = (BaseSettingsItem) step;
                            // The adapter displays this same list, so the list index is also the
                            // adapter position that findViewByPosition expects.
                            position = fragment.items.indexOf(item);
                            break;
                        }
                    }

                CheckBox checkBox = null;
                View child;
                if (fragment.layoutManager != null && position != -1) {
                    // findViewByPosition looks up the row by adapter position and returns null
                    // when that row is not currently laid out.
                    child = fragment.layoutManager.findViewByPosition(position);
                    if (child != null) {
                        // A row without this ID gives null, and the checkbox check below then
                        // skips the showcase.
                        checkBox = (CheckBox) child.findViewById(R.id.checkBox);
                    }
                }

                if (checkBox != null) {
                    ViewTarget lockNotifBarViewTarget = new ViewTarget(checkBox);

                    Typeface typefaceRobotoRegular = FontHelper.getTypeface(fragment.getContext(), Typeface.NORMAL, FontFamily.ROBOTO);

                    // The shadow target and the text target both wrap the same checkbox view and
                    // differ only in the int and Rect passed here.
                    ShowcaseTarget showcaseShadowTarget = new ShowcaseTarget(lockNotifBarViewTarget, 2, new Rect(0, 0, 0, 20));

                    ShowcaseTarget showcaseTextsTarget = new ShowcaseTarget(lockNotifBarViewTarget,
                            1,
                            new Rect(40, 0, 40, 10));

                    ShowcaseBuilder builder = new ShowcaseBuilder(fragment.getContext(), R.style.Showcase);
                    // The configurator gets this task so it can reach the fragment for strings,
                    // the dismiss listener and the showcase field.
                    builder.show(new ShowcaseConfigurator(this, showcaseShadowTarget, typefaceRobotoRegular, showcaseTextsTarget, lockNotifBarViewTarget));
                }
            }
        } catch (Throwable ignore) {
        }
    }
}
