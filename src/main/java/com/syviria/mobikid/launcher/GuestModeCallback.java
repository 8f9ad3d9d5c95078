package com.syviria.mobikid.launcher;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.dialogs.LoginResult;

/**
 * Turns a login outcome into AppStateLevel flags 4 and 8, saving state after each change.
 */
final class GuestModeCallback implements ResultCallback {
    private GuestModeStore store;
    GuestModeCallback(GuestModeStore store) {
    	this.store = store;
    }
    @Override
    public final void onResult(boolean done, final Object result) {
		// The cast runs before the done check, so result must be a LoginResult or null even on
		// success.
		LoginResult data = (LoginResult)result;
		if (done) {
			AppStateLevel.INSTANCE.removeFlag(4).saveState(store.activity);
			AppStateLevel.INSTANCE.removeFlag(8).saveState(store.activity);
		} else {
			int status = data.getStatus();
			if (status == 2 || status == 4) {
				AppStateLevel.INSTANCE.addFlag(8).saveState(store.activity);
			} else {
				AppStateLevel.INSTANCE.addFlag(4).saveState(store.activity);
			}
		}
	}
    @Override
    public final void onError(final String info) {
    	AppStateLevel.INSTANCE.addFlag(4).saveState(store.activity);
	}
}
