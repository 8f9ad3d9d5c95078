/*
 * Toggleable FAB listener that starts BrowserBlockadeView.checkAccess when the new index equals
 * the ask button id and ignores every other id. The blockade view suppresses it in checkAccess and
 * unsuppresses it in resetPinPad and show2.
 */
package com.syviria.mobikidbrowser.view.access;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.listeners.ToggleableFabListener;

final class BlockadeButtonListener extends ToggleableFabListener {
	private BrowserBlockadeView view;

	BlockadeButtonListener(BrowserBlockadeView blockadeDB) {
		view = blockadeDB;
	}

	@Override
	public final int getId2() {
		return 10;
	}

	@Override
	public final void onIndexChanged(int newValue) {
		switch (newValue) {
			case R.id.blockadeFabAsk:
				view.checkAccess();
				break;
		}
	}
}
