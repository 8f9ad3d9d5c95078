/*
 * Click listener that calls BrowserActivity.openPageActions for its activity, whichever view was
 * clicked.
 */
package com.syviria.mobikidbrowser;

import android.view.View;

final class ToolbarClickListener2 implements View.OnClickListener{
	private BrowserActivity activity;
	ToolbarClickListener2(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view){
		BrowserActivity.openPageActions(this.activity);
	}
	
	
}
