/*
 * On a debounced click, when an activity was given, removes the last screen from the main
 * manager's back stack and then shows the deactivation info; the activity must implement
 * MainManagerProvider.
 */
package com.syviria.mobikid.model.settings;

import android.app.Activity;
import android.view.View;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class DeactivationClickListener extends DebouncedClickListener {
    private Activity activity;

    DeactivationClickListener(SettingsFragment fragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // getActivity can return null for a detached fragment, hence this check.
        if(this.activity != null) {
            ((MainManagerProvider)this.activity).getMainManager().removeLastScreenFromBackStack(true);
            ((MainManagerProvider)this.activity).getMainManager().showDeactivationInfo(null);
        }

    }
}
