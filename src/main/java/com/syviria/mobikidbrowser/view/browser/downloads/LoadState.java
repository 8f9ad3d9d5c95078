package com.syviria.mobikidbrowser.view.browser.downloads;

/**
 * Which panel the downloads page shows.
 */
enum LoadState {
	LOADED,
	LOADING,
	EMPTY
}
