/*
 * Shows a screen with a single button that leads to actions, wired to an ActionClickListener built
 * from this fragment. The screen also has a toolbar titled with the activities string that
 * navigates back through the hosting activity.
 */
package com.syviria.mobikid.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.ToolbarController;

/**
 * Action results are always reported as handled, and back presses are left to the caller.
 */
public final class ButtonFragment extends Fragment implements ActionCallback {
    /** Widok. */
    private View rootView;
    /** Przycisk.*/
    private Button button;

    @Override
    public boolean onActionResult(ActionResult result) {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not resolved against any
        // container.
        rootView = inflater.inflate(R.layout.button_list_view, null);

        button = (Button) rootView.findViewById(R.id.goto_actions_button);
        // The listener receives this fragment, so it can reach the activity and its managers.
        final ActionClickListener listener = new ActionClickListener(this);
        button.setOnClickListener(listener);


        final ToolbarController toolbar = new ToolbarController(rootView, -1);
        toolbar.setTitle(R.string.activities);
        // Back navigation is bound to the current host activity, so this must run after the
        // fragment is attached.
        toolbar.setBackNavigation(getActivity());

        return rootView;
    }
}
