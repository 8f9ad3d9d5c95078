package com.syviria.mobikid.model.server;

/**
 * Server constants with their defaults, in ms. ServerConstants replaces a value when the server's
 * versions/timeconst list holds the constant's name in lower case (for example
 * "update_check_interval").
 */
public enum PinSetting {
	MIN_TIME_TO_CHECK_FOR_SITE_CHANGES(300000),
	PIN_PASS_FAIL_COUNTER_RESET_TIME(3600000),
	PUSH_NOTIFICATIONS_FIX_TIME(3600000),
	SEND_STATS_TIME(3600000),
	UPDATE_CHECK_INTERVAL(86400000);

	private volatile int value;

	PinSetting(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final long getLongValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	/**
	 * @return the constant named by the server key, or null for an unknown key
	 */
	public static PinSetting find(String serverKey) {
		for (PinSetting setting : values()) {
			if (setting.name().equalsIgnoreCase(serverKey)) {
				return setting;
			}
		}
		return null;
	}
}
