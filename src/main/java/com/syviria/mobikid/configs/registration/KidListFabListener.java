/*
 * Handles clicks on the kid list's floating button. With no loaded kids (a null or empty list) it
 * collapses the button and goes straight to the welcome screen. Otherwise it first asks in a
 * dialog whether to add another kid, and AddKidDialogListener handles that answer.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;

final class KidListFabListener implements FabClickListener {
	private KidListFragment fragment;

	KidListFabListener(KidListFragment f) {
		fragment = f;
	}

	@Override
	public int getId2() {
		return 2;
	}

	@Override
	public void onButtonAction(FabComponent fab, FabButton button, final int buttonId) {
		if (null == fragment.kids || 0 == fragment.kids.size()) {
			fragment.fab.collapse();
			if (null != fragment.navigator) {
				fragment.navigator.showWelcomeFragment();
			}
			
		} else {
			DialogLauncher.showCustomViewDialog(fragment.getActivity(),
					R.string.rules_add_kid, R.string.add_child_gor_game_title, false,
					fragment.addKidDialogListener,
					R.string.add_kid_dialog_yes, R.string.add_kid_dialog_no);
		}
	}
}
