package com.syviria.mobikid.settings.items;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.update.UpdateResult;
import com.syviria.mobikid.update.UpdateResultListener;

final class CheckForUpdatesListener implements UpdateResultListener {

	private CheckForUpdatesItem item;

	CheckForUpdatesListener(CheckForUpdatesItem item) {
		this.item = item;
	}

	@Override
	public void onResult(UpdateResult result) {
		// Detaches first so each check delivers one result to this listener.
		if(item.manager != null) {
			item.manager.removeListener(this, false);
		}

		String title = item.activity.getResources().getString(R.string.title_update_apk);
		String ok = item.activity.getResources().getString(R.string.msg_ok);
		String cancel = item.activity.getResources().getString(R.string.msg_cancel);
		String message;

		// Code 0 shows a dialog: a non-empty String payload replaces the default up-to-date text,
		// and any other payload falls back to it. Codes 1 and 2 (a newer version) open the update
		// screen, which downloads it.
		switch(result.getCode()) {

			case 0:
				if(result.getData() instanceof  String) {
					String custom = (String) result.getData();
					if(custom.isEmpty()) {
						message = item.activity.getResources().getString(R.string.msg_apk_up_to_date);
					} else {
						message = custom;
					}
				} else {
					message = item.activity.getResources().getString(R.string.msg_apk_up_to_date);
				}
				DialogLauncher.showCustomViewDialog((FragmentActivity) item.activity, message, title, true, null, ok);
				break;
			case 1:
			case 2:
				((MainManagerProvider) item.activity).getMainManager().showUpdateFragment(null);
				break;
		}

		// Re-enables the item and refreshes it whatever the result code.
		item.resetDone();
		item.refreshUi();
	}
}
