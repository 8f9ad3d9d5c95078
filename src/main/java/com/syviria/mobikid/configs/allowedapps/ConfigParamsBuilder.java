/*
 * Fluent builder for the FilterConfig handed to AppFilters. Each setter writes one field of the
 * single config made in the constructor and returns the builder, and build returns that same
 * instance, so changing the builder after build also changes the returned config.
 */
package com.syviria.mobikid.configs.allowedapps;

import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppPermission;

import java.util.HashMap;
import java.util.List;

public final class ConfigParamsBuilder {
	private FilterConfig params;

	public ConfigParamsBuilder() {
		params = new FilterConfig((byte) 0);
	}

	public final ConfigParamsBuilder setCallback(ResultListener listener) {
		params.listener = listener;
		return this;
	}

	public final ConfigParamsBuilder setAppsMap(HashMap<String, AppEntry> map) {
		params.filteredApps = map;
		return this;
	}

	public final ConfigParamsBuilder setAppList(List<AppPermission> list) {
		params.dayData = list;
		return this;
	}

	public final ConfigParamsBuilder setFlag(boolean flag) {
		// Stored as silent: callers pass true for the first load after the adapter is set and
		// false for the later steps.
		params.silent = flag;
		return this;
	}

	public final FilterConfig build() {
		return params;
	}
}
