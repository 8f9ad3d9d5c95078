package com.syviria.mobikid.launcher;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.TaggedValue;

/**
 * Only a dismiss of type 0 opens the logout screen. Other types and dialog results do nothing, and
 * the handler argument is not kept.
 */
final class DeactivationDialogListener implements DialogCallback {

	private MainManager manager;
	DeactivationDialogListener(LauncherIntentHandler handler, MainManager manager) {
		this.manager = manager;
	}
	@Override
	public final void onDialogDismiss(final DialogBase base, final int type) {
		if (type == 0) {
			manager.showLogoutScreen(new TaggedValue(5));
		}
	}

	@Override
	public final void onDialogResult(final DialogBase baseDialog, final int which) {
	}

}
