/*
 * Opens this app's details screen in system settings as a new task when the settings button is
 * clicked, using the package name of the fragment's activity; the fragment then rebuilds its rows
 * on resume.
 */
package com.syviria.mobikid.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class SettingsClickListener extends DebouncedClickListener {

    private PermissionFragment fragment;

    SettingsClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        fragment.startActivity(intent);
    }
}
