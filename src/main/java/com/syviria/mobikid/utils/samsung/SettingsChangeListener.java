/*
 * Callback that receives the last path segment of a changed setting's content URI.
 */
package com.syviria.mobikid.utils.samsung;

public interface SettingsChangeListener {
	public void onSettingChanged(String setting);
}
