package com.syviria.framework.fragments.dialogs;

/**
 * Etykieta i czas blokady, tworzone z tekstu w formacie "etykieta|czas"
 */
final class TimeLabel {

	private String label;
	private long time;
	
	public TimeLabel(final DialogMasterLockTime dialog, final String raw) {
		String[] dataArray = raw.split("\\|");
		this.label = dataArray[0];
		this.time = Long.valueOf(dataArray[1]);
	}

	
	public final long getTime() {
		return time;
	}

	public final String getLabel() {
		return label;
	}
	
}
