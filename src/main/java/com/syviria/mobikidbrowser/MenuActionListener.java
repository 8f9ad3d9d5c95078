package com.syviria.mobikidbrowser;

import com.syviria.mobikidbrowser.model.util.PositionCallback;

final class MenuActionListener implements PositionCallback {
	private BrowserActivity activity;
	
	
	MenuActionListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	

	@Override
	public final void onItemClick(int paramInt) {
		// Positions 0 to 4 each call their own BrowserActivity method. Any other position does
		// nothing here.
		switch (paramInt) {
		default:
			break;
		case 0:
			BrowserActivity.access$7800(this.activity);
			break;
		case 1:
			BrowserActivity.access$8000(this.activity);
			break;
		case 2:
			BrowserActivity.access$8200(this.activity);
			break;
		case 3:
			BrowserActivity.access$8300(this.activity);
			break;
		case 4:
			BrowserActivity.access$8400(this.activity);
		}
		// Runs after every click, including positions outside 0 to 4.
		this.activity.goForward();
	}

	@Override
	public final boolean onItemLongClick(int paramInt) {
		return false;
	}
	
	
}
