/*
 * Implements LauncherCallback for a BrowserActivity, keeping a reference to it, and declares no
 * methods.
 */
package com.syviria.mobikidbrowser;

final class BrowserLauncherCallback implements com.syviria.mobikid.launcher.LauncherCallback {
	private BrowserActivity activity;
	
	
	BrowserLauncherCallback(BrowserActivity activity){
		this.activity = activity;
	}
	
}
