/*
 * On a debounced click, removes the last screen from the main manager's back stack, then shows the
 * deactivation info and then the configuration photo, in that order. It needs a non-null activity
 * that implements MainManagerProvider, because it casts without a check.
 */
package com.syviria.mobikid.model.settings;

import android.app.Activity;
import android.view.View;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class RemoveScreenClickListener extends DebouncedClickListener {
    private Activity activity;

    RemoveScreenClickListener(SettingsFragment fragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        ((MainManagerProvider)this.activity).getMainManager().removeLastScreenFromBackStack(true);
        ((MainManagerProvider)this.activity).getMainManager().showDeactivationInfo(null);
        ((MainManagerProvider)this.activity).getMainManager().showConfigurationPhoto(null);
    }
}
