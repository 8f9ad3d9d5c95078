/*
 * Settings screen with two action buttons, wired when the view is created. The configuration
 * button gets a RemoveScreenClickListener and the deactivation button a DeactivationClickListener,
 * and both keep the hosting activity. The fragment keeps no state of its own; it returns true for
 * any action result and false for back presses.
 */
package com.syviria.mobikid.model.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;

public final class SettingsFragment extends Fragment implements ActionCallback {
    public SettingsFragment() {
    }

    @Override
    public final boolean onActionResult(ActionResult result) {
        return true;
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; returning it lets the
        // fragment manager add it to the container.
        View view = inflater.inflate(R.layout.fragment_settings_actions, (ViewGroup)null);
        View configurationButton = view.findViewById(R.id.settings_configuration_button);
        View deactivationButton = view.findViewById(R.id.settings_deactivation_button);
        FragmentActivity activity = this.getActivity();
        configurationButton.setOnClickListener(new RemoveScreenClickListener(this, activity));
        deactivationButton.setOnClickListener(new DeactivationClickListener(this, activity));
        return view;
    }
}
