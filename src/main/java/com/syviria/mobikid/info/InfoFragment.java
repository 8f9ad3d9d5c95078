/*
 * Shows a static deactivation screen: it inflates a layout, fills its message with a localized
 * deactivation text and sets up a toolbar whose title and back navigation are tied to the hosting
 * activity.
 */
package com.syviria.mobikid.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

/**
 * Fragment z informacją.
 */
public final class InfoFragment extends Fragment implements ActionCallback {
    /** Tekst z informacją. */
    private RajdhaniTextView messageView;

    @Override
    public boolean onActionResult(ActionResult result) {
        // Every action result is reported as handled, and nothing else happens.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is passed only for layout parameters (attach is false), so the fragment's own
        // view is returned rather than the container.
        final View returnedView = inflater.inflate(R.layout.fragment_info, container, false);
        messageView = (RajdhaniTextView) returnedView.findViewById(R.id.info_message);
        // The text is read through LocalizedStrings rather than getString.
        final String msg = LocalizedStrings.getString(getContext(), R.string.info_deactivation);
        messageView.setText(msg);

        final ToolbarController toolbar = new ToolbarController(returnedView, -1);
        toolbar.setTitle(R.string.deactivation);
        // Back navigation is bound to the activity that currently hosts the fragment.
        toolbar.setBackNavigation(getActivity());

        return returnedView;
    }
}
