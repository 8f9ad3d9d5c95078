/*
 * Applies parsed permissions to app entries and the usage database, either in the background
 * through the DialogTask lifecycle or directly through the static applyToDatabase. The background
 * path picks the database from the host activity and calls applyToDatabase without setting app
 * state. On completion it hands the same entry map to the listener and drops its references.
 * applyToDatabase decides each entry from the permission and from the limiter's enabled and paused
 * flags, then rewrites the entry's flags and stored rules in the database.
 */
package com.syviria.mobikid.model.applist;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.DialogTask;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.HashMap;
import java.util.List;

public final class PermissionUpdateTask extends DialogTask {
	private static final boolean debug = FrameworkConfig.DEBUG_PERMISSION_UPDATE;
	private HashMap<String, AppEntry> appStates;
	private PermissionUpdateListener listener5;
	
	/**
	 * Only the first list is used. The activity must be a ConfigurationHost on the configuration
	 * screen and a MainManagerProvider otherwise, or the cast throws.
	 */
	private Void applyPermissions(final List<AppPermission>... permissions) {
        if (permissions != null && permissions[0] != null) {
        	UsageStore database = null;
        	FragmentActivity mainActivity = activity;
            boolean isConfigurationActivity = ConfigurationController.isConfigurationActivity(mainActivity);
            
            if (isConfigurationActivity) database = ((ConfigurationHost) mainActivity).getConfig().getDatabase();
            else database = ((MainManagerProvider) mainActivity).getMainManager().getDatabase();
        	
        	applyToDatabase(permissions[0], database, appStates, false);
		}
		return null;
	}
	
	/**
	 * Applies the given permissions to the app entries and stores them in the database.
	 * @param permissions list of AppPermission
	 */
	public static void applyToDatabase(List<AppPermission> permissions, UsageStore database, HashMap<String, AppEntry> hmAppStates, boolean setAppState) {
		// Because of the catch-all, a throw midway keeps the changes made to earlier entries and
		// skips the lock pass at the end.
		try {
			// The copy tracks entries not yet handled, while lookups use the original map; each
			// handled entry is removed from the copy at the end of its branch.
			HashMap<String, AppEntry> appStates = new HashMap<String, AppEntry>(hmAppStates);
			for (AppPermission permission : permissions) {
				// Entries with a null or empty idn are skipped.
				if (permission.idn == null || permission.idn.length() <= 0) continue;
				
				AppEntry appEntry = hmAppStates.get(permission.idn);
				
				if (appEntry != null) {
					// Deleted entries skip the removal from the copy, so the final loop sets their
					// lock again from their limiter, replacing the true set here.
					if (permission.isDeleted()) {
						// Separate deleted item.
						appEntry.resetLimiter();
						appEntry.setPinned(true);
						appEntry.setLocked(true);
						database.updateApplicationFlags(appEntry, true);
						database.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
						database.removeAllHours(appEntry.getUsageTime(), false, true);
						database.deleteRequestsFor(appEntry.getUsageTime(), false, true);
						continue;
					}
					final UsageLimiter limiter = appEntry.getLimiter();
					
					// With setAppState, locked and limiter-enabled both follow the grant and the
					// pin is cleared. Stored allow times and hours are wiped, and each permission
					// rule is added to the limiter and inserted again.
					if (setAppState) {
						if (permission.isGranted()) {
							appEntry.setLocked(true);
							appEntry.getLimiter().setEnabled(true);
							if (appEntry.isPinned()) {
								appEntry.setPinned(false);
							}
						}
						else {
							appEntry.setLocked(false);
							appEntry.getLimiter().setEnabled(false);
							if (appEntry.isPinned()) {
								appEntry.setPinned(false);
							}
						}
						
						database.updateApplicationFlags(appEntry, true);
						database.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
						database.removeAllHours(appEntry.getUsageTime(), false, true);

						appEntry.resetLimiter();
						// Set again after resetLimiter, matching the grant.
						appEntry.getLimiter().setEnabled(permission.isGranted());
						
						if (permission.getTimeRules() != null) {
							for (DailyLimit limit : permission.getTimeRules()) {
								limiter.addEvent(limit);
								database.insertTimeHours(appEntry.getUsageTime(), 0L, limit.limitMs, limit.day, limit.usedMs, true);
							}
						}
						if (permission.getUsageRules() != null) {
							for (TimeWindow allow : permission.getUsageRules()) {
								limiter.addEvent(allow);
								database.insertTimeAllow(appEntry.getUsageTime(), 0L, allow.startMs, allow.endMs, allow.day, allow.elapsed, true);
							}
						}
					}
					else if (limiter.isEnabled() == limiter.isPaused()) {
						// Reset limiter
	                    boolean before = limiter.isEnabled();
						// Reached when enabled and paused agree: the enabled flag survives the
						// reset, the lock follows it, and the permission's rules replace the
						// stored ones.
						appEntry.resetLimiter();
						appEntry.getLimiter().setEnabled(before);
						appEntry.setLocked(limiter.isEnabled());
						if (appEntry.isPinned()) {
							appEntry.setPinned(false);
						}
	
						database.updateApplicationFlags(appEntry, true);
						database.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
						database.removeAllHours(appEntry.getUsageTime(), false, true);
						
						if (permission.getTimeRules() != null) {
							for (DailyLimit limit : permission.getTimeRules()) {
								limiter.addEvent(limit);
								database.insertTimeHours(appEntry.getUsageTime(), 0L, limit.limitMs, limit.day, limit.usedMs, true);
							}
						}
						if (permission.getUsageRules() != null) {
							for (TimeWindow allow : permission.getUsageRules()) {
								limiter.addEvent(allow);
								database.insertTimeAllow(appEntry.getUsageTime(), 0L, allow.startMs, allow.endMs, allow.day, allow.elapsed, true);
							}
						}
					}
					else if (limiter.isEnabled() && !limiter.isPaused()) {
						// Enabled and not paused: the entry is locked and re-enabled, and the
						// permission's own rules are replaced by a single DailyLimit built from -1
						// and 86400000.
						appEntry.resetLimiter();
						appEntry.setLocked(true);
						appEntry.getLimiter().setEnabled(true);
						if (appEntry.isPinned()) {
							appEntry.setPinned(false);
						}
						database.updateApplicationFlags(appEntry, true);
						database.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
						database.removeAllHours(appEntry.getUsageTime(), false, true);
						if (permission.getTimeRules() != null) {
							// The list check only gates the default; the list's contents are not
							// read.
							DailyLimit limit = new DailyLimit(-1L, 86400000L);
							limiter.addEvent(limit);
							database.insertTimeHours(appEntry.getUsageTime(), 0L, limit.limitMs, limit.day, limit.usedMs, true);
						}
					}
					else {
						// Limiter is paused but not enabled
						if (appEntry.isPinned()) {
							appEntry.setPinned(false);
						}
						// No rules are re-inserted, leaving the entry unlocked with its stored
						// allow times and hours removed.
						appEntry.setLocked(false);
						appEntry.resetLimiter();
						database.updateApplicationFlags(appEntry, true);
						database.removeAllAllowTimes(appEntry.getUsageTime(), false, true);
						database.removeAllHours(appEntry.getUsageTime(), false, true);
					}
					appStates.remove(permission.idn);
				}
			}
			
			// Apps missing from the permissions take their lock state from their limiter.
			for (AppEntry entry : appStates.values()) {
				// Entries absent from the permissions, and deleted ones, end up locked exactly
				// when their limiter is enabled.
				boolean enabled = entry.getLimiter().isEnabled();
				entry.setLocked(enabled);
			}
		}
		catch (Throwable t) {}
	}

	public PermissionUpdateTask(FragmentActivity activity, HashMap<String, AppEntry> appStates, PermissionUpdateListener listener) {
		super(activity);
		this.appStates = appStates;
		this.listener5 = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Casts the task's params to a List array for applyPermissions, which reads only the first
		// element.
		return applyPermissions((List[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		
		// Listener failures are swallowed; both fields are then cleared so the task holds nothing
		// after completion.
		if (listener5 != null) try { listener5.onPermissionsUpdated(appStates); } catch (Throwable t) {}
		listener5 = null;
		appStates = null;
	}
}
