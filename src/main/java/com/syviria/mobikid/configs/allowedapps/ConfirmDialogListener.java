/*
 * Handles the confirm dialog opened by the apply button: when it is dismissed with button 0, it
 * builds a non-silent config with the fragment's app map and result listener and requests an
 * update from AppFilters; other buttons do nothing.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ConfirmDialogListener implements DialogCallback {
	private AppsListFragment fragment;

	ConfirmDialogListener(AppsListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onDialogResult(DialogBase dialogBase, int button) {

	}

	@Override
	public final void onDialogDismiss(DialogBase dialogBase, int button) {
		switch (button) {
			case 0: {
				boolean debug = AppsListFragment.debug;
				ConfigParamsBuilder builder = new ConfigParamsBuilder();
				builder.setFlag(false);
				builder.setAppsMap(this.fragment.appsMap);
				builder.setCallback(this.fragment.listener);
				// No permission list is set; only the map with the grid toggles and the listener
				// go with this request.
				AppFilters.requestUpdate(this.fragment.getActivity(), builder.build(), false);
				break;
			}
			default: {
				break;
			}
		}
	}
}
