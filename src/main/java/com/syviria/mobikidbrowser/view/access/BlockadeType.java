package com.syviria.mobikidbrowser.view.access;

/**
 * Why a page is blocked. Each value is the LoadState that BrowserBlockadeView.show2 shows it as: a
 * page the parent denied as LOADED (the blocked text, with the ask button), a page without
 * permission or time as RECHECK (the permission text, or the waiting state when a request is
 * pending), and a page that could not be checked as FAILED (the error text).
 */
public final class BlockadeType {
	public static final int DENIED = LoadState.LOADED;
	public static final int BLOCKED = LoadState.RECHECK;
	public static final int RESTRICTED = LoadState.FAILED;

	private BlockadeType() {
	}
}
