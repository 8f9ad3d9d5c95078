/*
 * Reacts to a tap on a kid card. It records the position in the fragment's selectedIndex, then
 * opens a confirmation dialog whose answer ConfirmKidDialogListener handles.
 */
package com.syviria.mobikid.configs.registration;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

final class KidSelectionHandler implements KidSelectionListener {
	private KidListFragment fragment;

	KidSelectionHandler(KidListFragment f) {
		fragment = f;
	}

	@Override
	public void onKidSelected(final int position) {
		// The index is stored before the dialog opens because the dialog callback reads it from
		// the fragment, not from this call.
		fragment.selectedIndex = position;
		final String kidName = fragment.kids.get(fragment.selectedIndex).getName();
		final String title = fragment.getString(R.string.confirm_profile_dialog_title);
		// The localized message's [KID_NAME] placeholder is replaced with the kid's name; for
		// example, "Is this [KID_NAME]?" with the name Ann becomes "Is this Ann?".
		final String message = LocalizedStrings.getString(fragment.getContext(),
				R.string.confirm_profile_dialog_message).replace("[KID_NAME]", kidName);
		final String positive = fragment.getString(R.string.add_kid_dialog_yes);
		final String negative = fragment.getString(R.string.add_kid_dialog_no);
		DialogLauncher.showCustomViewDialog(fragment.getActivity(), message, title, false,
				fragment.confirmDialogListener, positive, negative);
	}
}
