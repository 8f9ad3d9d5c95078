package com.syviria.mobikid.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hooks for key handling, back navigation, new intents, state saving and category navigation.
 */
public interface LaunchCallbacks {
	boolean handleKeyDown(int code, KeyEvent event, boolean down);
	void goBack();
	int handleKey(KeyEvent event);
	void handleNewIntent(Intent i);
	void saveState(Bundle instance);
	void navigateTo(String category, boolean moveToTop, Bundle data, boolean restore);
	boolean canGoBack();
}
