package com.syviria.mobikid.model.server;

/**
 * Decides when the next update check is due. Mode 0 checks at most once per
 * PinSetting.UPDATE_CHECK_INTERVAL; any other mode checks every time.
 */
public final class UpdateTimer {
	private final byte mode;
	private long lastCheck;

	public UpdateTimer(byte mode) {
		this.mode = mode;
	}

	final boolean isDue() {
		return mode != 0 || lastCheck == 0L
				|| System.currentTimeMillis() - lastCheck >= PinSetting.UPDATE_CHECK_INTERVAL.getLongValue();
	}

	final void markChecked() {
		lastCheck = System.currentTimeMillis();
	}
}
