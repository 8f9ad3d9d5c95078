/*
 * Deferred form of BrowserApp2.refreshView. When run, it passes its two flags to setFullScreen on
 * the controller's BrowserFragment, and skips the call if no fragment exists yet.
 */
package com.syviria.mobikidbrowser;

final class RefreshTask implements Runnable {
	private BrowserApp2 controller;
	private boolean visible;
	private boolean force;
	
	RefreshTask(BrowserApp2 controller, boolean visible, boolean force){
		this.controller = controller;
		this.visible = visible;
		this.force = force;
	}
	
	
	@Override
	public final void run() {
		if(this.controller.browserView != null){
			this.controller.browserView.setFullScreen(this.visible, this.force);
		}
	}
}
