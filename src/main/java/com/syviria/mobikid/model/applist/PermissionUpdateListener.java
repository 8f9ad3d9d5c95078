/*
 * Callback that receives the app entry map once permissions are applied.
 */
package com.syviria.mobikid.model.applist;

import java.util.HashMap;

public interface PermissionUpdateListener {
	void onPermissionsUpdated(HashMap<String, AppEntry> updateAppsList);	
}
