package com.syviria.mobikid.settings.deactivation;

import com.syviria.mobikid.settings.screen.SettingsFragment;

/**
 * The screen the parent reaches once the PIN or the login is accepted: the protection is lifted
 * and the settings of the kid mode are shown. While it is on top, MainManager holds back the
 * master-lock info dialog until the next back press.
 */
public final class DeactivationFragment extends SettingsFragment {
}
