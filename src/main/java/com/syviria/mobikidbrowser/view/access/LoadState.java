package com.syviria.mobikidbrowser.view.access;

/**
 * How the overlay's page was last checked; show2 and updateStatus pick the overlay text by it.
 */
public final class LoadState {
	public static final int LOADED = 1;
	public static final int FAILED = 2;
	public static final int RECHECK = 3;

	private LoadState() {
	}
}
