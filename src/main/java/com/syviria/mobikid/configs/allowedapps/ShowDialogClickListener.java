/*
 * Click handler for the apply button: opens the confirm dialog with title, message and button
 * texts from the activity's resources and passes the fragment's confirmListener as callback, so
 * confirming starts the update in ConfirmDialogListener.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;

final class ShowDialogClickListener implements View.OnClickListener {
	private AppsListFragment fragment;

	ShowDialogClickListener(AppsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The fragment must be attached here, since getActivity is dereferenced.
		Resources res = this.fragment.getActivity().getResources();
		FragmentActivity activity = this.fragment.getActivity();
		DialogLauncher.showCustomViewDialog(activity, res.getString(R.string.confirm_configure_title), res.getString(R.string.confirm_configure_message), true, this.fragment.confirmListener, res.getString(R.string.confirm_configure_action_positive), res.getString(R.string.confirm_configure_action_negative));
	}
}
