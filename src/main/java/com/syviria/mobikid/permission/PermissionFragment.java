/*
 * Permission screen with two PermissionContainer cards, one for required groups and one for
 * optional groups, plus a settings button and a continue button. The continue button is enabled
 * only while every row in the required card is checked. Row clicks go through
 * PermissionSelectHandler to the group's own request with this fragment.
 * onRequestPermissionsResult then updates the matching row and the button. refreshPermissions
 * rebuilds both cards from PermissionManager when the view is created and on each resume after
 * that, and onActionResult records the flags that ContinueClickListener reads.
 */
package com.syviria.mobikid.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniButton;
import com.syviria.mobikid.model.controlls.ToolbarController;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.permission.groups.PermissionGroup;

import java.util.ArrayList;

public final class PermissionFragment extends Fragment implements ActionCallback {

    private PermissionContainer groupContainer;
    private PermissionContainer otherContainer;

    private Button settingsButton;
    private Button continueButton;
    private ToolbarController toolbar;
    private ArrayList<PermissionGroup> groupPermissions;
    private ArrayList<PermissionGroup> otherPermissions;

    /**
     * hasLogin and hasRegulation are set by onActionResult and read by ContinueClickListener to
     * choose the next screen.
     */
    boolean hasLogin;
    boolean hasRegulation;

    private DialogCallback dialogCallback = new PermissionDialogListener(this);

    private PermissionSelectListener selectListener = new PermissionSelectHandler(this);

    private DebouncedClickListener continueListener = new ContinueClickListener(this);

    private DebouncedClickListener settingsListener = new SettingsClickListener(this);

    /**
     * Rebuilds both cards from scratch; an empty list leaves its card untouched, so the card keeps
     * whatever visibility the layout gave it.
     */
    private void refreshPermissions() {
        groupContainer.clear();
        otherContainer.clear();

        groupPermissions = PermissionManager.getRequiredGroups(getContext(), false);
        otherPermissions = PermissionManager.getOptionalGroups(getContext(), false);

        if (!otherPermissions.isEmpty()) {
            otherContainer.setContainerType(ContainerType.TYPE_PRIMARY);
            otherContainer.setPermissions(otherPermissions);
            otherContainer.setPermissionListener(selectListener);
            otherContainer.setVisibility(View.VISIBLE);
        }

        if (!groupPermissions.isEmpty()) {
            groupContainer.setContainerType(ContainerType.TYPE_SECONDARY);
            groupContainer.setPermissions(groupPermissions);
            groupContainer.setPermissionListener(selectListener);
            groupContainer.setVisibility(View.VISIBLE);
        }

        updateContinueButton();
    }

    /**
     * An empty required list means no rows, which isAllChecked treats as all checked, so the
     * button is enabled.
     */
    private void updateContinueButton() {
        continueButton.setEnabled(groupContainer.isAllChecked());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.permission_view, container, false);

        groupContainer = (PermissionContainer) view.findViewById(R.id.group_container);
        otherContainer = (PermissionContainer) view.findViewById(R.id.other_container);

        settingsButton = (RajdhaniButton) view.findViewById(R.id.settings);
        continueButton = (RajdhaniButton) view.findViewById(R.id.cont);

        settingsButton.setOnClickListener(settingsListener);
        continueButton.setOnClickListener(continueListener);

        toolbar = new ToolbarController(view, R.id.toolbar);

        refreshPermissions();

        toolbar.setTitle(R.string.permissions);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android delivers empty arrays when the request was interrupted, so nothing is updated.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        boolean allAccepted = PermissionManager.allGranted(grantResults);

        // When not all permissions were granted and no rationale should be shown for the first
        // one, a dialog pointing to settings is shown and the rows stay as they are.
        boolean result = shouldShowRequestPermissionRationale(permissions[0]);
        if (!allAccepted && !result) {
            DialogLauncher.showCustomViewDialog(getActivity(), R.string.permission_needed,
                    R.string.settings_required_text, true, dialogCallback, R.string.settings, R.string.cancel);
        } else {

            String permName = permissions != null && permissions.length > 0 ? permissions[0] : "";
            // The group is found by its first permission and marked with the combined result; only
            // required groups update the continue button.
            PermissionGroup group = PermissionManager.findGroup(permName);
            group.setGranted(allAccepted);

            if (group.isRequired()) {
                groupContainer.setItemChecked(group, allAccepted);
                updateContinueButton();
            } else {
                otherContainer.setItemChecked(group, allAccepted);
            }
        }
    }

    @Override
    public boolean onActionResult(ActionResult result) {
        // Type 37 carries hasRegulation and type 38 carries hasLogin, each as a Boolean; other
        // types are ignored, and true is returned every time.
        if (result != null && result.getType() == 37) {
            hasRegulation = (Boolean) result.getValue();
        }
        if (result != null && result.getType() == 38) {
            hasLogin = (Boolean) result.getValue();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupContainer != null) {
            refreshPermissions();
        }
    }
}
