/*
 * Settings row that opens the system accessibility settings screen; count returns a drawable
 * resource id and getState a string resource id.
 */
package com.syviria.mobikid.settings.items;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.syviria.mobikid.R;
import com.syviria.mobikid.plugin.step.IntStep;

public final class AccessibilitySettingsItem extends IntStep {

	public AccessibilitySettingsItem(Activity activity) {
		super(activity);
	}

	@Override
	public int count() {
		return R.drawable.accessibility_settings_icon;
	}

	@Override
	public void run() {
		// Nothing is handed back to this item from the settings screen, so its state doesn't
		// change here.
		Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		activity.startActivity(accessibilityIntent);
	}

	@Override
	public int getState() {
		return R.string.msg_accessibility_settings;
	}

}
