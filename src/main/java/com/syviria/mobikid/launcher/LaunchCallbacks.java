package com.syviria.mobikid.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hooks the launcher activity passes on: key handling, back navigation, new intents, state
 * restoring and search, and the wallpaper choice offered in the settings.
 */
public interface LaunchCallbacks {
	boolean onKeyDown(int code, KeyEvent event, boolean down);
	void goBack();
	int handleKeyEvent(KeyEvent event);
	void onNewIntent(Intent i);
	void onRestoreInstanceState(Bundle instance);
	void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch);
	boolean onSearchRequested();
	void showWallpaperSettings();
}
