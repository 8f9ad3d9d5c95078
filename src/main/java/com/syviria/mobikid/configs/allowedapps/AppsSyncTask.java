/*
 * Fetches the kid's app permissions from the permissions endpoint and writes them into the entry
 * map given at construction. parseResponse hands the JSON to PermissionParser and marks the result
 * as code 1; onResultTrue then updates the limiter of each matching entry in place. getParams
 * sends the kid id from the stored account, first creating and saving a session if none exists.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppPermission;
import com.syviria.mobikid.model.applist.PermissionParser;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsSyncTask extends ServerRequestTask {
	/**
	 * Updated in place, so the caller sees the new flags in its own map.
	 */
	private HashMap<String, AppEntry> apps;

	public AppsSyncTask(Context context, RequestQueue queue, NetworkConnectivity connectivity, ResultCallback<List<AppPermission>> callback, HashMap<String, AppEntry> apps) {
		super(context, queue, connectivity, callback);
		this.apps = apps;
	}

	@Override
	protected final boolean onResultFalse(Object result) {
		return false;
	}

	@Override
	protected final boolean onResultTrue(Object result) {
		@SuppressWarnings("unchecked")
		List<AppPermission> parsedPermissions = (List<AppPermission>) result;

		if (DEBUG) {
			for (AppPermission p: parsedPermissions) {
				new StringBuilder("=").append(p.getIdn()).append(" DELETED ON CMS? ").append(p.isDeleted());
			}
		}

		for (AppPermission p: parsedPermissions) {
			// Permissions with a null or empty id, or whose id has no entry in the map, are
			// skipped.
			if (p.getIdn() != null && p.getIdn().length() > 0) {
				AppEntry e = apps.get(p.getIdn());
				if (e != null) {
					if (!p.isDeleted()) {
						// Both paused and enabled take the granted value: granted true leaves the
						// app paused and enabled, false leaves it neither.
						e.getLimiter().setPaused(p.isGranted());
						e.getLimiter().setEnabled(p.isGranted());
					} else {
						// A permission marked deleted resets the entry's limiter instead of
						// copying flags.
						e.resetLimiter();
					}
				}
			}
		}

		return true;
	}

	@Override
	protected final Pair<Integer, List<AppPermission>> parseResponse(JsonReader jsonReader) {
		PermissionParser parser = new PermissionParser();
		List<AppPermission> parsedPermissions = parser.parseApps(jsonReader);

		// Code 1 is set whatever the parser returns.
		return new Pair<>(1, parsedPermissions);
	}

	@Override
	protected final boolean isInputValid(Object[] input) {
		// No input is needed; every call is accepted.
		return true;
	}

	@Override
	protected final int getRequestType(Object[] input) {
		return 0;
	}

	@Override
	protected final String getRequestUrl(Object[] input) {
		return EndpointSelector.appPermissionsUrl;
	}

	@Override
	protected final Map getParams(Object[] input) {
		Map<String, String> params = new HashMap<>();

		UserSession s = SessionStore.load(activity);
		Account account = AccountStorage.load(activity);

		// A missing session is built from the account and saved before the kid id is read.
		if (s == null) {
			String name = account.getLogin();
			s = new UserSession(name);
			s.setParentId(account.getParentId());
			s.setKidId(account.getKidId());

			SessionStore.save(activity, s);
		}

		String kidId = account.getKidId();
		if (DEBUG) {
			new StringBuilder().append("KID_ID ").append(kidId);
		}

		// The kid id is the only request parameter.
		params.put("kid_id", kidId);

		return params;
	}
}
