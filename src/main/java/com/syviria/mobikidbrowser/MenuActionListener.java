/*
 * Maps drawer positions 0 to 4 to BrowserActivity actions: openHomePage, showHome,
 * toggleDesktopMode, showBookmarks and showPreferences. Long clicks are left unconsumed.
 */
package com.syviria.mobikidbrowser;

import com.syviria.mobikidbrowser.model.util.PositionCallback;

final class MenuActionListener implements PositionCallback {
	private BrowserActivity activity;
	
	
	MenuActionListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	

	@Override
	public final void onItemClick(int paramInt) {
		switch (paramInt) {
		// Listed first, but it still catches only positions other than 0 to 4.
		default:
			break;
		case 0:
			BrowserActivity.openHomePage(this.activity);
			break;
		case 1:
			BrowserActivity.showHome(this.activity);
			break;
		case 2:
			BrowserActivity.toggleDesktopMode(this.activity);
			break;
		case 3:
			BrowserActivity.showBookmarks(this.activity);
			break;
		case 4:
			BrowserActivity.showPreferences(this.activity);
		}
		// Closes the drawer after every click, including positions outside 0 to 4.
		this.activity.closeDrawer();
	}

	@Override
	public final boolean onItemLongClick(int paramInt) {
		// Returning false leaves long clicks unhandled here.
		return false;
	}
	
	
}
