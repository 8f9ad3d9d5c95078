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

/**
 * Consumes every action and never blocks back.
 */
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
        // Inflated with no parent, so the container's layout params are not applied.
        View view = inflater.inflate(2130903174, (ViewGroup)null);
        View configurationButton = view.findViewById(2131690130);
        View deactivationButton = view.findViewById(2131690131);
        FragmentActivity activity = this.getActivity();
        // The host activity must implement MainManagerProvider, or a click throws
        // ClassCastException.
        configurationButton.setOnClickListener(new RemoveScreenClickListener(this, activity));
        deactivationButton.setOnClickListener(new DeactivationClickListener(this, activity));
        return view;
    }
}
