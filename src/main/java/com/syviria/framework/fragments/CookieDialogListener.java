/*
 * Handles the dismissal of a dialog for the owning FragmentMainManager: button 1 stores a refusal
 * through saveSPCookieAgree and finishes its activity, and button 0 stores agreement and starts
 * initialisation, while any other value does nothing.
 */
package com.syviria.framework.fragments;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class CookieDialogListener implements DialogCallback {
    private FragmentMainManager fragment;

    CookieDialogListener(FragmentMainManager frag) {
        fragment = frag;
    }

    @Override
    public final void onDialogResult(DialogBase dialog, int which) {

    }

    @Override
    public final void onDialogDismiss(DialogBase dialog, int which) {
        if (which == 1) {
            fragment.saveSPCookieAgree(false);
            fragment.vrcActivity.finish();

        } else if (which == 0) {
            fragment.saveSPCookieAgree(true);
            // The dialog tag must be a Boolean, and a null tag fails on unboxing.
            final boolean userLoginMode = (Boolean) dialog.getDialogTag();
            fragment.onInitStart(dialog.getActivity(), userLoginMode);
        }
    }
}
