/*
 * Holds one app's permission from the server: a grant flag, a deleted mark and two rule lists,
 * which start empty and are returned live so callers add to them.
 */
package com.syviria.mobikid.model.applist;

import java.util.LinkedList;

public final class AppPermission {
	/**
	 * No setter exists; code in this package assigns it directly.
	 */
	String idn;
    private boolean granted;
    private boolean deleted;
    private LinkedList<DailyLimit> timeRules = new LinkedList<DailyLimit>();
    private LinkedList<TimeWindow> usageRules = new LinkedList<TimeWindow>();

	public final String getIdn() {
		return this.idn;
	}

	public final boolean isGranted() {
		return this.granted;
	}

	protected final void setGranted(boolean granted) {
		this.granted = granted;
	}
	
	public final void setDeleted(boolean deleted) {
		// Marks the permission as deleted or not
		this.deleted = deleted;
	}
	
	public final boolean isDeleted() {
		return this.deleted;
	}

	public final LinkedList<DailyLimit> getTimeRules() {
		return this.timeRules;
	}

	public final LinkedList<TimeWindow> getUsageRules() {
		return this.usageRules;
	}
}
