/*
 * Handles the reset and autorefresh FAB actions for BrowserBlockadeView by working directly on its
 * package-private fields. Reset either sends the task to the back or swaps the blockade for the
 * PIN pad. Autorefresh may re-request access and then asks the callback to reload the current URL.
 */
package com.syviria.mobikidbrowser.view.access;

import android.view.View;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.IdleMarker;
import com.syviria.mobikidbrowser.BrowserActivity;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

import de.greenrobot.event.EventBus;

final class BlockadeFabListener implements FabClickListener {
	private BrowserBlockadeView view;

	BlockadeFabListener(BrowserBlockadeView blockadeDB) {
		view = blockadeDB;
	}

	@Override
	public final int getId2() {
		return 1;
	}

	@Override
	public final void onButtonAction(FabComponent fabComponent, FabButton fabButton, int newValue) {
		switch(newValue) {
			case R.id.blockadeFabReset:

				// Once the session records 3 or more PIN failures, the pad is not offered again:
				// the task moves to the back and an IdleMarker is posted on the EventBus.
				if (view.appState.session.getPinFailCount() >= 3) {
					((BrowserActivity) view.getContext()).moveTaskToBack(true);
					EventBus.getDefault().post(new IdleMarker());
					break;
				}
				view.blockadeView.setVisibility(View.GONE);
				// Locks to portrait before the pad appears; showBlockade later restores the saved
				// orientation.
				view.lockOrientation();
				view.pinPad.setVisibility(View.VISIBLE);

				break;
			case R.id.blockadeFabAutorefresh:
				view.blockadeView.getFabComponent().collapse();
				try {
					SiteAccessManager access = view.appState.getBrowserModel();
					long delay = access.getRemainingBlockTime(view.currentUrl);
					// A non-negative remaining time triggers a new tryAddSite with the view as
					// listener and hides the FAB group. The reload below runs in either case.
					if (delay >= 0) {
						access.tryAddSite(view.currentUrl, view.currentTitle, view);
						view.blockadeView.getFabComponent().setVisibility(false);
					}
					if(view.callback != null)
						view.callback.loadUrl(SiteAccessManager.withHttpPrefix(view.currentUrl));
				} catch (Throwable t) {
					// Any failure from the access model leaves the blockade with its ask and
					// refresh buttons hidden.
					view.hideControls();
				}
				break;
		}
	}
}
