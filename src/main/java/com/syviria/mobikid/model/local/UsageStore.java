package com.syviria.mobikid.model.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.syviria.framework.location.LocationInfo;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.DailyLimit;
import com.syviria.mobikid.model.applist.TimeWindow;
import com.syviria.mobikid.model.applist.UsageCounter;
import com.syviria.mobikid.model.applist.UsageLimiter;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikid.rules.Warning;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Local SQLite store for apps, aliases, sites, their time policies, time spent, pending requests,
 * GPS fixes and warnings. Public methods never throw: failures are reported as -1, false, null or
 * an empty result. Android transactions nest, and an inner transaction that ends without
 * setTransactionSuccessful makes the outer one roll back. That is why batch methods call helpers
 * with the transaction flag set to false.
 */
public final class UsageStore {
	private static final boolean debug = FrameworkConfig.DEBUG;
	/**
	 * Set only after every statement in the constructor compiled. Methods that check it become
	 * no-ops when compilation failed.
	 */
	private boolean ready;
	private AppCollectionSettings options;
	private SQLiteDatabase database;

    private SQLiteStatement applicationInsert;
	private SQLiteStatement aliasInsert;
	private SQLiteStatement gpsInsert;
	private SQLiteStatement lastRequestInsert;
	private SQLiteStatement configurationInsert;
	private SQLiteStatement siteInsert;
    private SQLiteStatement timeHoursInsert;
    private SQLiteStatement timeAllowInsert;
    private SQLiteStatement timeSpentInsert;
	private SQLiteStatement warningInsert;

	private SQLiteStatement applicationDelete;
	private SQLiteStatement lastRequestDeleteByApp;
	private SQLiteStatement lastRequestDeleteById;
	private SQLiteStatement lastRequestDeleteBySite;
	private SQLiteStatement lastRequestDeleteExpired;
    private SQLiteStatement timeHoursDeleteByApp;
    private SQLiteStatement timeHoursDeleteBySite;
    private SQLiteStatement timeAllowDeleteByApp;
    private SQLiteStatement timeAllowDeleteBySite;

	private SQLiteStatement siteDelete;
	private SQLiteStatement gpsDelete;
	private SQLiteStatement warningDelete;
    /**
     * @param context the context to get the elements needed for db initialisazion.
     * @param dbPath passed to the database helper.
     */
	public UsageStore(Context context, String dbPath) {
        new Object();
        try {
            database = new DatabaseHelper(context, dbPath).getWritableDatabase();
            if (database != null) {
                try {
                    gpsInsert = database.compileStatement("INSERT INTO gps (gps_lat ,gps_long ,gps_time ,gps_accuracy ) VALUES (?, ?, ?, ?);");
                    warningInsert = database.compileStatement("INSERT INTO warnings (warning_type ,warning_time ) VALUES (?, ?);");
                    applicationInsert = database
                            .compileStatement("INSERT INTO applications (app_name ,app_visibile ,app_installed ,app_dekstop ) VALUES (?, ?, ?, ?);");
                    configurationInsert = database
                            .compileStatement("INSERT INTO configurations (cfg_app_id ,cfg_site_id ,cfg_desktop ) VALUES (?, ?, ?);");
                    aliasInsert = database.compileStatement("INSERT INTO aliases (als_app_id ,als_package ) VALUES (?, ?);");
                    siteInsert = database
                            .compileStatement("INSERT INTO site (site_host ,site_subpage ,site_timestamp ,site_title ) VALUES (?, ?, ?, ?);");
                    timeHoursInsert = database.compileStatement("INSERT INTO time_hours (th_app_id ,th_site_id ,th_max_time ,th_dayofweek ,th_timestamp ) VALUES (?, ?, ?, ?, ?);");
                    timeAllowInsert = database.compileStatement("INSERT INTO time_allow (ta_app_id ,ta_site_id ,ta_from ,ta_to ,ta_dayofweek ,ta_timestamp ) VALUES (?, ?, ?, ?, ?, ?);");
                    timeSpentInsert = database.compileStatement("INSERT INTO time_spent (ts_app_id ,ts_site_id ,ts_from ,ts_to ,ts_sent ) VALUES (?, ?, ?, ?, ?);");
                    lastRequestInsert = database
                            .compileStatement("INSERT INTO last_requests (req_app_id ,req_site_id ,req_send_timestamp ,req_type ,req_answertime ,req_allowed ,req_serverid ,req_notificationtype ) VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
                    // SQLiteStatement.executeUpdateDelete exists only from Honeycomb on, so the
                    // delete statements are compiled only there. Every delete method checks the
                    // same version and falls back to SQLiteDatabase.delete with the same where
                    // clause.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        gpsDelete = database.compileStatement("DELETE FROM gps WHERE gps_time= ?");
                        warningDelete = database.compileStatement("DELETE FROM warnings WHERE warning_id= ?");
                        timeHoursDeleteByApp = database.compileStatement("DELETE FROM time_hours WHERE th_app_id= ?");
                        timeHoursDeleteBySite = database.compileStatement("DELETE FROM time_hours WHERE th_site_id= ?");
                        timeAllowDeleteByApp = database.compileStatement("DELETE FROM time_allow WHERE ta_app_id= ?");
                        timeAllowDeleteBySite = database.compileStatement("DELETE FROM time_allow WHERE ta_site_id= ?");

                        lastRequestDeleteById = database.compileStatement("DELETE FROM last_requests WHERE req_id= ?");
                        lastRequestDeleteByApp = database.compileStatement("DELETE FROM last_requests WHERE req_app_id= ?");
                        lastRequestDeleteBySite = database.compileStatement("DELETE FROM last_requests WHERE req_site_id= ?");
                        // Removes answered requests that have run out. AND binds tighter than OR,
                        // so there are two cases: a denial (req_allowed = 0) goes once 3600000 has
                        // passed since req_answertime, and a grant goes once req_allowed has
                        // passed since req_answertime. For example, a grant answered at 1000000
                        // with req_allowed 600000 is deleted once now is past 1600000. Rows with
                        // req_answertime 0 are never removed here.
                        lastRequestDeleteExpired = database.compileStatement("DELETE FROM last_requests WHERE req_answertime > 0 AND req_allowed = 0 AND req_answertime + 3600000 < ? OR req_answertime > 0 AND req_allowed > 0 AND req_answertime + req_allowed < ?");
                        applicationDelete = database.compileStatement("DELETE FROM applications WHERE app_id= ?");
                        siteDelete = database.compileStatement("DELETE FROM site WHERE site_id= ?");

                    }

                    // Reached only if all compileStatement calls succeeded. A failure part way
                    // leaves ready false, with some statements possibly compiled.
                    ready = true;
                } catch (Exception e) {
                }
            }
            //initialize default filters.
            options = new AppCollectionSettings(false, true, true, true, true, false,true, true, false, false, true);
            // Runs even when the database could not be opened, because the outer catch only wraps
            // the whole block. It gets this store as an argument after the statements are set up.
            DefaultAppCollector.populateDefaultApps(context, this, options);
        } catch (Throwable e){

        }

	}

	/**
	 * save application with an alias to ensure it can still be accounted even if
	 * it is uninstalled.
	 * @param appName the name of the application
	 * @param visible was visible through the launcher?
	 * @param installed was installed?
	 * @param desktop was shown in a desktop?
	 * @param packageName the alias to remember.
	 * @return the id of the application, -1 on failure
	 */
	private long insertApplicationWithAlias(String appName, long visible, long installed,
    		long desktop, String packageName, boolean shouldOpentransaction) {
		// -1 is the failure value for every path, including a store that is not ready.
		long appId = -1;
        if(!ready || database == null){
            return appId;
        }
        try {
            if (shouldOpentransaction) {
                database.beginTransaction();
            }
            try {
                applicationInsert.bindString(1, appName);
                applicationInsert.bindLong(2, visible);
                applicationInsert.bindLong(3, installed);
                applicationInsert.bindLong(4, desktop);
                // The new application id becomes the alias's foreign key. With the flag set, both
                // rows commit together or not at all.
                appId = applicationInsert.executeInsert();
                // now save the alias.
                aliasInsert.bindLong(1, appId);
                aliasInsert.bindString(2, packageName);
                aliasInsert.executeInsert();

                if (shouldOpentransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (shouldOpentransaction) {
                    database.endTransaction();
                }
            }
        } catch (Throwable e){
            return -1;
        }
		return appId;

	}
	public final long insertGps(double latitude, double longitude, long time, float accuracy, boolean shouldOpentransaction) {
		long id = -1;
        try {
            // The transaction is opened whatever the flag. Inside a caller's transaction it nests,
            // so a failure here also rolls the outer one back.
            database.beginTransaction();
            try {
                gpsInsert.bindDouble(1, latitude);
                gpsInsert.bindDouble(2, longitude);
                gpsInsert.bindLong(3, time);
                gpsInsert.bindDouble(4, accuracy);
                id = gpsInsert.executeInsert();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable e){
            return -1;
        }
        return id;
	}
    public final long insertWarning(Warning warning, boolean shouldOpentransaction) {
        long id = -1;
        try {
            // Same pattern as insertGps: a transaction is opened whatever the flag.
            database.beginTransaction();
            try {
                warningInsert.bindString(1, warning.getWarningType());
                warningInsert.bindLong(2, warning.getWarningTime());
                id = warningInsert.executeInsert();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable e){
            return -1;
        }
        return id;
    }
	/**
	 * insert an application entry.
	 * @param appData the application data to save.
	 * @return the application id.
	 */
	public final long insertApplication(AppEntry appData, boolean shouldOpentransaction) {
		long id = insertApplicationWithAlias(appData.getLabel(), appData
				.getLockedValue(), appData.getPinnedValue(), appData.getHiddenValue(), appData.getPackageName(), shouldOpentransaction);
		// The entry's id is set only on success. On failure it keeps whatever id it had before.
		if (id != -1) {
			appData.setUsageTime(id);
		}
		return id;
	}

    /**
     * saves a last request item into DB
     * @param itemToSave item to save.
     * @return the id of the insert operation
     */
    public final long insertLastRequest(RequestItem itemToSave, boolean shouldOpentransaction) {

        long id = -1;
        database.beginTransaction();
        try {
            // Only one owner id is set, and the other is stored as 0. loadLastRequests relies on
            // this and builds the item from whichever id is non-zero.
            if(itemToSave.isInstall()){
                 lastRequestInsert.bindLong(1, itemToSave.getDelayIfInstall());
                 lastRequestInsert.bindLong(2, 0);
            } else if (itemToSave.isBrowse()) {
                lastRequestInsert.bindLong(1, 0);
                lastRequestInsert.bindLong(2, itemToSave.getDelay());
            }
            lastRequestInsert.bindLong(3, itemToSave.getResultCode());
            lastRequestInsert.bindLong(4, itemToSave.getType());
            lastRequestInsert.bindLong(5, itemToSave.getCreatedTime());
            lastRequestInsert.bindLong(6, itemToSave.getResponseTime());
            lastRequestInsert.bindLong(7, itemToSave.getRequestId());
            lastRequestInsert.bindLong(8, itemToSave.getScheduledTime());
            // On any failure the id stays -1. The transaction is then ended without being marked
            // successful.
            id = lastRequestInsert.executeInsert();
            database.setTransactionSuccessful();
        } catch (Throwable e) {}

		finally {
			database.endTransaction();
		}
        return id;
	}


	/**
	 * Push Site data to the repository.
	 * @param host hostname of the site to save.
	 * @param subpage subpage of the site to save, can be null.
	 * @param timeStamp the time when this informations have been created.
	 * @param title title of the site, can be null.
	 * @param shouldOpentransaction require the opening of a transaction for this insert operation.
	 * @return	the id of the site saved inside the database as an insert result.
	 *
	 */
	public final long insertSite(String host, String subpage, long timeStamp, String title, boolean shouldOpentransaction) {
        try {
            if (debug) {
                new StringBuilder("addSiteData ").append(host).append(" sub ").append(subpage);
            }
            // remember if we have to start the transaction as it may belong to
            // some upper layer.
            if (shouldOpentransaction)
                database.beginTransaction();
            long insertedElementId = -1;
            try {
                siteInsert.bindString(1, host);
                // bindString does not accept null, so a missing subpage or title is stored as an
                // empty string. loadSites turns an empty subpage back into null.
                if (null == subpage) {
                    subpage = "";
                }
                if (null == title) {
                    title = "";
                }

                siteInsert.bindString(2, subpage);
                siteInsert.bindLong(3, timeStamp);
                siteInsert.bindString(4, title);
                insertedElementId = siteInsert.executeInsert();
                if (shouldOpentransaction)
                    database.setTransactionSuccessful();
            } finally {
                if (shouldOpentransaction)
                    database.endTransaction();
            }
            return insertedElementId;
        } catch (Throwable e){

        }
        // -1 is returned on any failure, including a null host, which bindString rejects.
        return -1;

	}


    public final AppCollectionSettings getOptions(){
        return options;
    }


    /**
     * Ensure this packet name has an alias inside the database maintained by usageStore.
     * Save operation will be done only if there isn't any existing alias with the
     * given package name.
     *
     * @param appName the name of the application
     * @param visible the visible flag stored for a new application
     * @param installed not used, a new application is stored as not installed
     * @param desktop not used, a new application is stored as not on the desktop
     * @param packageName the packet name
     * @return used alias
     */
    public final String ensureAlias(String appName, long visible, long installed, long desktop, String packageName, boolean shouldOpentransaction) {
        Cursor c = null;
        try {
            // check for existing alias
            c = database
                    .rawQuery(
                            "SELECT app_id, app_name FROM aliases als LEFT OUTER JOIN applications app ON app.app_id=als.als_app_id where als.als_package=?",
                            new String[]{packageName});
            // Inserts only when no alias row exists for this package. The new application is
            // stored as not installed and not on the desktop, and always in its own transaction.
            // The package name is returned unchanged, even on failure.
            if ((c == null || !c.moveToFirst())) {
                // save this new alias referencing
                insertApplicationWithAlias(appName, visible, 0L, 0L, packageName, true);
            }
        } catch (Throwable e) {
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return packageName;
    }


	/**
	 * Inserts in the database an entry for TimeAllow policies value.
	 *
     * @param appId The app ID id of the app to save the data into.
     * @param siteId The site ID id of the site to save the data into.
     * @param timeFrom The from time to save.
     * @param timeTo The to time to save.
     * @param dayOfWeek The dayofweek to save.
     * @param timeStamp The TimeStamp to save.
	 * @param openTransaction - shall the transaction be opened for this operation?
	 *            (true means that no transaction is running for this operation,
	 *            false mean that will be part of an already opened
	 *            transaction).
	 *
	 */
	public final void insertTimeAllow(long appId, long siteId, long timeFrom, long timeTo, long dayOfWeek, long timeStamp, boolean openTransaction){
        // A no-op when the statements are not ready. Failures are swallowed, and with
        // openTransaction false the caller's transaction is not marked as failed.
        if(!ready || database == null){
            return;
        }
        if(openTransaction) {
            database.beginTransaction();
        }
        try {
            timeAllowInsert.bindLong(1, appId);
            timeAllowInsert.bindLong(2, siteId);
            timeAllowInsert.bindLong(3, timeFrom);
            timeAllowInsert.bindLong(4, timeTo);
            timeAllowInsert.bindLong(5, dayOfWeek);
            timeAllowInsert.bindLong(6, timeStamp);
            long id = timeAllowInsert.executeInsert();
            if(debug)
                new StringBuilder().append("Site id added: ").append(id);
            if(openTransaction)
                database.setTransactionSuccessful();
        } catch (Throwable t){
            return;
        } finally {
            if(openTransaction)
                database.endTransaction();
        }
	}
    /**
     * Inserts in the database an entry for TimeHours policies value.
     *
     * @param appId id of the app to save the data into.
     * @param siteId The site Id id of the site to save the data into.
     * @param requestedTime the maximum amount of time the user is allowed to use.
     * @param dayOfWeek number representing the day of the week.
     * @param timeStamp timestamp of the value when updated last time.
     * @param openTransaction - shall the transaction be opened for this operation?
     *            (true means that no transaction is running for this operation,
     *            false mean that will be part of an already opened
     *            transaction).
     */
    public final void insertTimeHours(long appId, long siteId, long requestedTime, long dayOfWeek, long timeStamp, boolean openTransaction) {
        // Rows with neither an app nor a site id are not stored, since no loader query would find
        // them.
        if (database == null || (appId == 0 && siteId == 0)) {
            return;
        }
        if (openTransaction) {
            database.beginTransaction();
        }
        try {
            timeHoursInsert.bindLong(1, appId);
            timeHoursInsert.bindLong(2, siteId);
            timeHoursInsert.bindLong(3, requestedTime);
            timeHoursInsert.bindLong(4, dayOfWeek);
            timeHoursInsert.bindLong(5, timeStamp);
            long id = timeHoursInsert.executeInsert();
            if(debug)
                new StringBuilder().append("Site id added: ").append(id);

            if (openTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Throwable t){
            return;
        } finally {
            if (openTransaction) {
                database.endTransaction();
            }
        }
    }

    /**
     * Delete a single last request item by its id.
     *
     * @param requestID the id of the request to delete.
     * @param openTransaction not used, a transaction is always opened.
     */
    public final void deleteLastRequest(long requestID, boolean openTransaction) {
        // The transaction is opened whatever the flag. Failures are swallowed and nothing is
        // returned.
        database.beginTransaction();
        try {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB) {
                lastRequestDeleteById.bindLong(1, requestID);
                lastRequestDeleteById.executeUpdateDelete();
            } else {
                database.delete("last_requests","req_id= ?", new String[]{String.valueOf(requestID)});
            }
            database.setTransactionSuccessful();
        }catch (Throwable e){

        }  finally {
            database.endTransaction();
        }
    }


    /**
     * delete all the requests belonng to an AppEntry or a site.
     *
     * @param ID -  the siteId or the appId to delete requests for.
     * @param openTransaction - shall the transaction be opened for this operation?
     *            (true means that no transaction is running for this operation,
     *            false mean that will be part of an already opened
     *            transaction).
     * @param isForSites The id is a site Id (true) of a app(false).
     */
    public final void deleteRequestsFor(long ID, boolean isForSites, boolean openTransaction) {
        // 0 means "no owner". A request for a site is stored with req_app_id 0, and one for an app
        // with req_site_id 0. Deleting by ID 0 would therefore wipe every request of the other
        // kind, so it is skipped.
        if(ID != 0){
            if(openTransaction)database.beginTransaction();
            try {
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                    if(!isForSites){
                        lastRequestDeleteByApp.bindLong(1, ID);
                        lastRequestDeleteByApp.executeUpdateDelete();
                    } else {
                        lastRequestDeleteBySite.bindLong(1, ID);
                        lastRequestDeleteBySite.executeUpdateDelete();
                    }
                } else {
                    if(!isForSites){
                        database.delete("last_requests","req_app_id= ?", new String[]{String.valueOf(ID)});
                    } else {
                        database.delete("last_requests","req_site_id= ?", new String[]{String.valueOf(ID)});
                    }
                }
                if(openTransaction)database.setTransactionSuccessful();
            }catch (Throwable e){

            }  finally {
                if(openTransaction)database.endTransaction();
            }
        }
    }

	/**
	 * delete a certain GPS fix from the DB.
	 * @param timeStamp timestamp of the fix to delete
	 * @param shobeDatabaseOpened not used, a transaction is always opened.
	 * @return how many items were deleted as a result of this operation.
	 */
	public final int deleteGps(long timeStamp, boolean shobeDatabaseOpened) {
		// Deletes every fix with exactly this timestamp. Returns the number of rows removed, or -1
		// on failure.
		int affectedRows = -1;
		database.beginTransaction();
		try {
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
				gpsDelete.bindLong(1, timeStamp);
				affectedRows =  gpsDelete.executeUpdateDelete();
			} else {
				affectedRows =  database.delete("gps","gps_time= ?", new String[]{String.valueOf(timeStamp)});
			}
			database.setTransactionSuccessful();
		}catch (Throwable e){

		}  finally {
			database.endTransaction();
		}
		return affectedRows;
	}
    public final int deleteWarning(long id, boolean shouldBeDatabaseOpened) {
        // Returns the number of rows removed, or -1 on failure.
        int affectedRows = -1;
        database.beginTransaction();
        try {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                warningDelete.bindLong(1, id);
                affectedRows =  warningDelete.executeUpdateDelete();
            } else {
                affectedRows =  database.delete("warnings","warning_id= ?", new String[]{String.valueOf(id)});
            }
            database.setTransactionSuccessful();
        }catch (Throwable e){

        }  finally {
            database.endTransaction();
        }
        return affectedRows;
    }
	/**
	 * Remove a certain amount of sites from the DB if they exist.
	 * @param idList list of sites to remove stored as a list of longs.
	 * @return true if removal has been successful.
	 */
	public final boolean deleteSites(List<Long> idList) {
		try {
			database.beginTransaction();
			try {
				// Each site's time_allow, time_hours and last_requests rows are deleted in the
				// same transaction as the site row. A null element or a null list throws, and the
				// whole removal is rolled back with false.
				for (Long siteId : idList) {
					if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
						siteDelete.bindLong(1, siteId);
						siteDelete.executeUpdateDelete();
					} else {
						database.delete("site","site_id= ?", new String[]{String.valueOf(siteId)});
					}
                    //now delete child Allow time from DB
                    removeAllAllowTimes(siteId.longValue(), true, false);
                    //now delete childs hours from DB
                    removeAllHours(siteId.longValue(), true, false);
                    //now delete child last requests from DB
                    deleteRequestsFor(siteId.longValue(), true, false);
				}
				database.setTransactionSuccessful();

			}catch(Throwable t){
				return false;

			}  finally {
				database.endTransaction();
			}

			return true;
		} catch(Throwable t){
			return false;
		}

	}

    /**
     * delete all the hours Daily time policy items belonging to a AppEntry or a site.
     * @param ID -  the siteId or the appId to delete hours for.
     * @param openTransaction - shall the transaction be opened for this operation?
     *            (true means that no transaction is running for this operation,
     *            false mean that will be part of an already opened
     *            transaction).
     * @param isForSites The id is a site Id (true) of a app[false].
     */
    public final boolean removeAllHours(long ID, boolean isForSites, boolean openTransaction) {
        // As with requests, an ID of 0 would match every row owned by the other kind (th_app_id is
        // 0 for all site rows), so nothing is deleted and false is returned.
        if(ID != 0){
            try {
                if(openTransaction)database.beginTransaction();
                try {

                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                        if(isForSites) {
                            if(debug)
                                new StringBuilder("removeAllHours site Id").append(ID);
                            timeHoursDeleteBySite.bindLong(1, ID);
                            timeHoursDeleteBySite.executeUpdateDelete();
                        } else {
                            timeHoursDeleteByApp.bindLong(1, ID);
                            timeHoursDeleteByApp.executeUpdateDelete();
                        }
                    } else {
                        if(isForSites) {
                            database.delete("time_hours","th_site_id= ?", new String[]{String.valueOf(ID)});
                        } else {
                            database.delete("time_hours","th_app_id= ?", new String[]{String.valueOf(ID)});
                        }
                    }
                    if(openTransaction)database.setTransactionSuccessful();
                }catch(Throwable t){
                    return false;
                } finally {
                    if(openTransaction)database.endTransaction();
                }
                return true;
            }catch (Throwable e){
                return false;
            }
        }
        return false;

    }

    /**
     * delete all the hours timeAllow policy items belonging to a AppEntry or a site.
     * @param ID -  the siteId or the appId to delete hours for.
     * @param openTransaction - shall the transaction be opened for this operation?
     *            (true means that no transaction is running for this operation,
     *            false mean that will be part of an already opened
     *            transaction).
     * @param isForSites The id is a site Id (true) of a app[false].
     */
    public final boolean removeAllAllowTimes(long ID, boolean isForSites, boolean openTransaction) {
        // ID 0 would match every time_allow row of the other owner kind, so it is rejected before
        // any transaction is opened.
        if(ID == 0){
           return false;
        }
        try {
            if(debug)
                new StringBuilder("removeAllApplicationAllowTime for ID: ").append(ID);
            if(openTransaction)database.beginTransaction();
            try {
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                    if(isForSites) {
                        if(debug)
                            new StringBuilder("removeAllApplicationAllowTime sites: ").append(ID);
                        timeAllowDeleteBySite.bindLong(1, ID);
                        timeAllowDeleteBySite.executeUpdateDelete();
                    } else {
                        timeAllowDeleteByApp.bindLong(1, ID);
                        timeAllowDeleteByApp.executeUpdateDelete();
                    }
                } else {
                    if(isForSites) {
                        database.delete("time_allow","ta_site_id= ?", new String[]{String.valueOf(ID)});
                    } else {
                        database.delete("time_allow","ta_app_id= ?", new String[]{String.valueOf(ID)});
                    }
                }
                if(openTransaction)database.setTransactionSuccessful();
            }catch(Throwable t){
                return false;
            } finally {
                if(openTransaction)database.endTransaction();
            }
            return true;
        } catch (Throwable e){
            return false;
        }

    }

    public final boolean loadApplicationState(HashMap<String, AppEntry> appList) {
        // An empty map returns false at once, without querying the database.
        int appsToload = appList.size();
        if(appsToload == 0){
            return false;
        }
        // local data used to query the DB
        Cursor c = null;
        Cursor timeAllow = null;
        Cursor timeHours = null;
        Cursor timeSpent = null;
        //get today
        long today = ServerTime.currentServerTime();
        // Start of the current day on the server clock, used as the cutoff for time_spent rows.
        // For example, today = 90000000 gives 86400000, so only usage recorded from that point on
        // is added to the counters.
        long oldLogsTreshold = (today - (today % 86400000L));
        try {
            database.beginTransaction();
            try {
                c = database
                        .rawQuery(
                                "SELECT app_id, app_name, app_visibile, app_dekstop, app_installed, als_package FROM aliases als LEFT OUTER JOIN applications app ON app.app_id=als.als_app_id",
                                null);
                if (c != null && c.moveToFirst()) {
                    do {
                        // saved data
                        long id = c.getLong(0);
                        c.getString(1);
                        long visible = c.getLong(2);
                        long desktop = c.getLong(3);

                        long installed = c.getLong(4);
                        String alias = c.getString(5);

                        if (debug)
                            new StringBuilder().append("LD: ").append(id).append(" ").append(alias)
                                    .append(" ").append(visible).append(" ").append(desktop);

                        // The map is keyed by package name, and the alias column holds it. Aliases
                        // with no entry in the map are read and skipped.
                        AppEntry item = appList.get(alias);
                        if (item != null) {
                            // Flags are stored as 1 for true. Any other value reads as false.
                            item.setHidden(desktop == 1);
                            item.setLocked(visible == 1);
                            item.setPinned(installed == 1);
                            item.setUsageTime(id);

                            //initialize the daily time limits
                            timeHours = database.rawQuery("SELECT th_dayofweek, th_max_time, th_timestamp FROM time_hours WHERE th_app_id=?",
                                    new String[]{String.valueOf(id)});
                            if(null != timeHours && timeHours.moveToFirst()){
                                do{
                                    long dayOfWeek = timeHours.getLong(0);
                                    long maxTime = timeHours.getLong(1);
                                    long elementTimeStamp = timeHours.getLong(2);
                                    DailyLimit trackingItem = new DailyLimit(dayOfWeek, maxTime);
                                    trackingItem.setUsedMs(elementTimeStamp);
                                    item.addSchedule(trackingItem);
                                    if(debug)
                                        new StringBuilder("Loaded max Time for ").append(item.getPackageName()).append(" FROM ").append(maxTime).append(" DAY ").append(dayOfWeek);
                                }while (timeHours.moveToNext());
                                // Marked limited only when at least one daily limit row exists.
                                // The time window query below can also set it.
                                item.getLimiter().setEnabled(true);
                            }
                            // Each per-app cursor is closed and nulled as soon as it is used. The
                            // next app reuses the variable, and the finally block then closes only
                            // a cursor left open by an exception.
                            if(null != timeHours && !timeHours.isClosed()){
                                timeHours.close();
                                timeHours = null;
                            }
                            //initialize the allow time policy
                            timeAllow = database.rawQuery("SELECT ta_dayofweek, ta_from, ta_to, ta_timestamp FROM time_allow WHERE ta_app_id=?",
                                    new String[]{String.valueOf(id)});
                            if(null != timeAllow && timeAllow.moveToFirst()) {
                                do {
                                    long dayOfWeek = timeAllow.getLong(0);
                                    long fromTime = timeAllow.getLong(1);
                                    long toTime = timeAllow.getLong(2);
                                    long elementTimeStamp = timeAllow.getLong(3);
                                    TimeWindow trackingElement = new TimeWindow(dayOfWeek, fromTime, toTime);
                                    trackingElement.setElapsed(elementTimeStamp);
                                    item.addSchedule(trackingElement);
                                    if(debug)
                                        new StringBuilder("Loaded allowed Time for ").append(item.getPackageName()).append(" FROM ").append(fromTime).append(" TO ").append(toTime).append(" DAY ").append(dayOfWeek);
                                }while (timeAllow.moveToNext());
                                item.getLimiter().setEnabled(true);
                            }

                            if(null != timeAllow && !timeAllow.isClosed()){
                                timeAllow.close();
                                timeAllow = null;
                            }

                            //load previously tracked items if still in time
                            timeSpent = database.rawQuery("SELECT ts_from, ts_to FROM time_spent WHERE ts_app_id=? AND ts_from>=?",
                                    new String[]{String.valueOf(id), String.valueOf(oldLogsTreshold)});
                            if(null != timeSpent && timeSpent.moveToFirst()) {
                                UsageCounter rc = item.getLimiter().getTimer();

                                do {
                                    long fromTime = timeSpent.getLong(0);
                                    long toTime = timeSpent.getLong(1);

                                    // Each stored interval adds its length to today's usage. For
                                    // example, from 1000 to 4000 adds 3000.
                                    long delta = toTime - fromTime;
                                    rc.addTime(delta);
                                }while (timeSpent.moveToNext());
                            }

                            if(null != timeSpent && !timeSpent.isClosed()){
                                timeSpent.close();
                                timeSpent = null;
                            }
                        }

                    } while (c.moveToNext());
                }
                // Nothing is written here. The transaction only groups the reads.
                database.setTransactionSuccessful();
            } catch (Throwable e) {
                return false;

            } finally {
                database.endTransaction();
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                if (timeAllow != null && !timeAllow.isClosed()) {
                    timeAllow.close();
                }
                if (timeHours != null && !timeHours.isClosed()) {
                    timeHours.close();
                }
                if (timeSpent != null && !timeSpent.isClosed()) {
                    timeSpent.close();
                }
            }
        } catch (Throwable t){
            return  false;
        }

        return true;
    }

    public final int updateApplicationFlags(AppEntry mAppData, boolean shouldBeDatabaseOpened) {
        if(mAppData == null){
            return -1;
        }
		int result = -1;
		try {
			database.beginTransaction();
			try {
				// app_visibile becomes 1 when the app is limited or installed, and 0 otherwise.
				int allowList = 0;
				if(mAppData.getLimiter().isEnabled()){
					allowList = 1;
				}
				if(mAppData.isPinned()){
					allowList = 1;
				}

	            ContentValues updateData = new ContentValues();
	            updateData.put("app_visibile",allowList);
	            updateData.put("app_installed",mAppData.isPinned() ? 1 : 0);

				// Returns the number of updated rows, or -1 when mAppData is null or the update
				// failed. This method always opens its own transaction.
				result = database.update("applications",updateData,"app_id = ?",new String[]{String.valueOf(mAppData.getUsageTime())});
				database.setTransactionSuccessful();
			}catch (Throwable e){

			}  finally {
				database.endTransaction();
			}
		} catch (Throwable e){

		}

		return result;
	}

    /**
     * Update a stored last request with the values of the given item.
     * @return true if the update has been committed.
     */
    public final boolean updateLastRequest(RequestItem endedRequest) {

        try {
            boolean isTransactionSuccessful = false;
            database.beginTransaction();
            try {

                ContentValues changes = new ContentValues();
                changes.put("req_answertime",endedRequest.getCreatedTime());
                changes.put("req_allowed",endedRequest.getResponseTime());
                changes.put("req_notificationtype",endedRequest.getScheduledTime());
                changes.put("req_serverid",endedRequest.getRequestId());
                changes.put("req_type",endedRequest.getType());
                changes.put("req_send_timestamp",endedRequest.getResultCode());

                long entryAppId = endedRequest.getDelayIfInstall();
                // An id of -1 is stored as 0, the "no owner" value used by insertLastRequest and
                // by the loaders.
                entryAppId = entryAppId != -1 ? entryAppId : 0;
                long entryDomainId = endedRequest.getDelay();
                entryDomainId = (entryDomainId!=-1)? entryDomainId : 0;
                changes.put("req_app_id",entryAppId );
                changes.put("req_site_id",entryDomainId);
                // The row id is kept as the item's start time. The number of updated rows is not
                // checked. The method reports success even if no row has this req_id.
                database.update("last_requests",changes,"req_id= ?",new String[]{String.valueOf(endedRequest.getStartTime())});

                database.setTransactionSuccessful();
                isTransactionSuccessful = true;
            }catch (Throwable e){

            }  finally {
                database.endTransaction();
            }
            return isTransactionSuccessful;
        } catch (Throwable e){

        }

        return false;
    }
    /**
     * retrieve from database the list of recorded requests.
     *
     * @return result as a list if requests
     */
    public final List<RequestItem> loadLastRequests() {

        // local data used to query the DB
        List<RequestItem> results = null;
        Cursor c = null;
        try {
            database.beginTransaction();
            try {
                // Unlike loadGpsPoints, an empty table gives an empty list. Only a failure gives
                // null.
                results = new ArrayList<RequestItem>();
                String sql = "SELECT req_id "
                        + ",req_app_id "
                        + ",req_site_id "
                        + ",app_name "
                        + ",als_package "
                        + ",site_host "
                        + ",req_send_timestamp "
                        + ",req_type "
                        + ",req_answertime "
                        + ",req_allowed "
                        + ",req_serverid "
                        + ",req_notificationtype "
                        + ",site_title " +
                        "FROM last_requests " +
                        "LEFT OUTER JOIN applications ON req_app_id = app_id " +
                        "LEFT OUTER JOIN aliases ON app_id = als_app_id " +
                        "LEFT OUTER JOIN site ON req_site_id = site_id";
                c = database
                        .rawQuery(
                                sql,
                                null);
                if (c != null && c.moveToFirst()) {
                    do {

                        // saved data
                        long id = c.getLong(0);
                        long aId = c.getLong(1);
                        long sId = c.getLong(2);
                        String name = c.getString(3);
                        String packageName = null;
                        // The joined alias and site columns are read only for the matching owner
                        // kind. Otherwise the left joins leave them null.
                        if(aId>0){
                            packageName = c.getString(4);
                        }
                        String siteName = null;
                        if(sId>0){
                            siteName = c.getString(5);
                        }

                        long rTimeStamp = c.getLong(6);
                        long rType = c.getLong(7);
                        long rAnsTime = c.getLong(8);
                        long rAllowed = c.getLong(9);
                        long rSrvId = c.getLong(10);
                        long rNotType = c.getLong(11);
                        String rSiteTitle = c.getString(12);

                        RequestItem newElement = null;

                        // The app id wins if both are set. Rows with neither id are dropped from
                        // the result.
                        if(aId!=0){
                            newElement = RequestItem.createRunItem(name, packageName, aId,rType);
                        } else if(sId!=0){
                            newElement = RequestItem.createBrowseItem(siteName, rSiteTitle, sId, rType);
                        }

                        if(newElement != null){
                            newElement.setStartTime(id);
                            newElement.setResultCode(rTimeStamp);
                            newElement.setCreatedTime(rAnsTime);
                            newElement.setResponseTime(rAllowed);
                            newElement.setRequestId(rSrvId);
                            newElement.setScheduledTime(rNotType);
                            results.add(newElement);
                        }



                    } while (c.moveToNext());
                }
                database.setTransactionSuccessful();

            } catch (Throwable t) {
                return null;

            } finally {
                database.endTransaction();
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Throwable t){
            return null;
        }

        return results;
    }

	/**
	 * retrieve from database recently saved GPS points.
	 * @return result as a list if LocationInfo
	 */
	public final List<LocationInfo> loadGpsPoints() {
		// local data used to query the DB
		List<LocationInfo> results = null;
		Cursor c = null;
		try {
			database.beginTransaction();
			try {
				c = database
						.rawQuery(
								"SELECT gps_lat, gps_long, gps_time, gps_accuracy FROM gps",
								null);
				if (c != null && c.moveToFirst()) {
					// The list is created only on the first row. An empty table gives null, the
					// same as a failure, so callers must check for null.
					results = new ArrayList<LocationInfo>();
					do {

						// saved data
						double lat = c.getDouble(0);
						double longitude = c.getDouble(1);
						long time = c.getLong(2);
						float accuracy = c.getFloat(3);
						if (debug)
							new StringBuilder().append("LD: ").append(lat).append(" ").append(longitude)
									.append(" ").append(time);
						LocationInfo newInfo = new LocationInfo(lat, longitude);
						newInfo.setTime(time);
						newInfo.setAccuracy(accuracy);
						newInfo.setStored(true);
						results.add(newInfo);


					} while (c.moveToNext());
				}
				database.setTransactionSuccessful();

			} catch (Throwable t) {
				return null;

			} finally {
				database.endTransaction();
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		} catch (Throwable t){
			return null;
		}
		return results;
	}

    /**
     * retrieve from database the saved warnings.
     * @return result as a list of Warning
     */
    public final List<Warning> loadWarnings() {
        // local data used to query the DB
        List<Warning> results = new ArrayList<Warning>();
        Cursor c = null;
        try {
            database.beginTransaction();
            try {
                c = database
                        .rawQuery(
                                "SELECT warning_id, warning_type, warning_time FROM warnings",
                                null);
                if (c != null && c.moveToFirst()) {
                    do {
                        // saved data
                        long id = c.getLong(0);
                        String type = c.getString(1);
                        long timeStamp = c.getLong(2);
                        Warning endElement = new Warning(id, type, timeStamp);
                        results.add(endElement);


                    } while (c.moveToNext());
                }
                database.setTransactionSuccessful();

            } catch (Throwable t) {
                // On failure the rows read so far are returned. The result may be partial but is
                // never null.
                return results;

            } finally {
                database.endTransaction();
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Throwable t){
        }
        return results;
    }
	/**
	 * Save the given applications: known aliases get their id (and a missing
	 * name), unknown ones are inserted.
	 *
	 * @return true if the operation has been committed.
	 */
	public final boolean saveApplications( Collection<AppEntry> vApps) {
		// open the database to start the operation.
		boolean isSaved = false;
        // Returns false without touching anything when the statements are not ready.
        if(!ready || database == null){
            return isSaved;
        }
		// local data used to query the DB
		Cursor c = null;

		try {
			database.beginTransaction();
			try {
				String appName = null;
				long appId = 0;
				for (AppEntry appData : vApps) {
					// A failure for one entry is swallowed, and the loop moves on. isSaved is
					// still set to true afterwards.
					try {
						// check the alias first, if save it.
						c = database.rawQuery(
								"SELECT app_id, app_name FROM aliases als LEFT OUTER JOIN applications app ON app.app_id=als.als_app_id where als.als_package=?",
								new String[]{appData.getPackageName()});
						// A matched alias may point to no application row. The left join then
						// yields a null app_id, which getLong reads as 0, hence the check below.
						if (c != null && c.moveToFirst()) {

							//we got a result, alias and name exists.
							appId = c.getLong(0);
							appName = c.getString(1);
							if (appId > 0) {
								appData.setUsageTime(appId);
								// Only a missing or blank stored name is filled in. An existing
								// name is never overwritten.
								if (appName == null
										|| appName.trim().length() == 0) {
									ContentValues newContent = new ContentValues();
									newContent.put("app_name", appData.getLabel());
									database.update("applications",newContent,"app_id=?",new String[]{String.valueOf(appId)});
								}
							}

						} else {
							// need to insert it
							insertApplication(appData, false);
						}

					} catch (Throwable t) {
					} finally {
						if (c != null && !c.isClosed()) {
							c.close();
						}
					}

				}
				database.setTransactionSuccessful();
				isSaved = true;
			} catch (Throwable t) {

			} finally {
				database.endTransaction();
			}
		} catch (Throwable t){
			return false;
		}

		return isSaved;
	}

    public final boolean saveSites(List<SiteEntry> sites) {
        // A null or empty list counts as success, and no transaction is opened.
        if (sites == null || sites.size() == 0) {
            return true;
        }
        try {
            // lock the database for the operation.
            database.beginTransaction();
            try {
                int newItemsInserted = 0;
                int modifiedItems = 0;
                int hourItemsInserted = 0;
                int allowItemsInserted = 0;
                for (SiteEntry currItem : sites) {
                    if (currItem != null) {
                        // A site with an id is treated as already stored. Its time_allow and
                        // time_hours rows are dropped and rewritten below, while the site row
                        // itself (host, subpage, title) is left unchanged.
                        if(currItem.getLastUpdated()>0){
                            //this is an update to a already given item, remove all tracking records and reinsert them.
                            removeAllAllowTimes(currItem.getLastUpdated(), true, false);
                            removeAllHours(currItem.getLastUpdated(), true, false);
                            modifiedItems++;
                        } else {
                            newItemsInserted++;
                            // A new site is inserted inside this batch (flag false). On a bad id
                            // the method returns before setTransactionSuccessful, so
                            // endTransaction in the finally block rolls back every site already
                            // handled in this call.
                            long savedSiteId = insertSite(currItem.getUrl(), currItem.getLabel(), currItem.getTimestamp(), currItem.getTitle(), false);
                            if(savedSiteId > 0) {
                                currItem.setLastUpdated(savedSiteId);
                            } else {
                                if(debug)
                                    new StringBuilder("cannot save siteData, got bad id! ").append(savedSiteId);
                                //on error abort the whole save without committing.
                                return false;
                            }
                        }

                        //Now saves all the hours entries for this site
                        UsageLimiter timeTracker = currItem.getPermissions();
                        if(null != timeTracker){
                            List<DailyLimit> hourList = timeTracker.getDailyLimits();
                            if(hourList.size()>0){
                                for(DailyLimit hourEl : hourList){
                                    hourItemsInserted++;
                                     // App id 0 marks the row as site-owned. Failures inside
                                     // insertTimeHours are swallowed, so the counter counts
                                     // attempts, not stored rows.
                                     insertTimeHours(0, currItem.getLastUpdated(), hourEl.getLimitMs(), hourEl.getDay(), hourEl.getUsedMs(), false);
                                }
                            }

                            List<TimeWindow> allowList = timeTracker.getAllWindows();
                            if(allowList.size()>0){
                                for(TimeWindow allowEl : allowList){
                                    allowItemsInserted++;
                                     // Same convention as above: app id 0, and the site id just
                                     // saved or already known.
                                     insertTimeAllow(0,currItem.getLastUpdated(),allowEl.getStartMs(), allowEl.getEndMs(), allowEl.getDay(), allowEl.getElapsed(), false);
                                }
                            }
                        }
                    }
                }
                database.setTransactionSuccessful();
                if(debug)
                    new StringBuilder("saveSiteData ").append("[modified records]=").append(modifiedItems).append(" [new records]=").append(newItemsInserted).append(" [max time records]=").append(hourItemsInserted).append(" [Allow records]=").append(allowItemsInserted);
                return true;
            } catch (Throwable t) {
                return false;
            } finally {
                database.endTransaction();
            }
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Load all stored sites with their time policies and the time spent today.
     * @return the sites, or null if none are stored or loading failed.
     */
    public final List<SiteEntry> loadSites() {
        // local data used to query the DB
        Cursor sitesCursor = null;
        Cursor hoursCursor = null;
        Cursor allowCursor = null;
        Cursor spentCursor = null;
        List<SiteEntry> results = null;
        try {
            //get today
            long today = ServerTime.currentServerTime();
            // Same day cutoff as in loadApplicationState, for example 90000000 → 86400000. Earlier
            // time_spent rows are ignored.
            long oldLogsTreshold = (today - (today % 86400000L));
            database.beginTransaction();
            try {
                sitesCursor = database.rawQuery(
                        "SELECT site_id, site_host, site_subpage, site_timestamp FROM site",
                        null);
                if (sitesCursor != null && sitesCursor.moveToFirst()) {
                    // The list is created only once a site row exists. With no sites the method
                    // returns null, just as on failure.
                    results = new ArrayList<SiteEntry>(sitesCursor.getCount());
                    do {
                        long id = sitesCursor.getLong(0);
                        String hostName = sitesCursor.getString(1);
                        String subPage = sitesCursor.getString(2);
                        // Reverses insertSite, which stores a null subpage as an empty string.
                        if(null != subPage && subPage.length() == 0){
                            subPage = null;
                        }
                        long timeStamp = sitesCursor.getLong(3);

                        SiteEntry newSite = new SiteEntry(hostName);
                        newSite.setLastUpdated(id);
                        newSite.setLabel(subPage);
                        newSite.setTimestamp(timeStamp);

                        // load Max Time tracking
                        hoursCursor = database.rawQuery(
                                "SELECT th_dayofweek, th_max_time, th_timestamp FROM time_hours WHERE th_site_id=?",
                                new String[]{String.valueOf(id)});

                        if(debug)
                            new StringBuilder("Hours Time for ID ").append(newSite.getLastUpdated()).append(" size: ").append(hoursCursor.getCount());
                        if(null != hoursCursor && hoursCursor.moveToFirst()) {

                            do {
                                long dayOfWeek = hoursCursor.getLong(0);
                                long tamount = hoursCursor.getLong(1);
                                long stamp = hoursCursor.getLong(2);
                                DailyLimit trackingEl = new DailyLimit(dayOfWeek, tamount);
                                trackingEl.setUsedMs(stamp);
                                newSite.addDetail(trackingEl);

                            }while (hoursCursor.moveToNext());
                        }
                        if(null != hoursCursor && !hoursCursor.isClosed()){
                            hoursCursor.close();
                            hoursCursor = null;
                        }

                        // load Allow Time tracking
                        allowCursor = database.rawQuery(
                                "SELECT ta_dayofweek, ta_from, ta_to, ta_timestamp FROM time_allow WHERE ta_site_id=?",
                                new String[]{String.valueOf(id)});

                            if(debug)
                                new StringBuilder("Allow Time for ID ").append(newSite.getLastUpdated()).append(" size: ").append(allowCursor.getCount());
                        if(null != allowCursor && allowCursor.moveToFirst()) {

                            do {
                                long dayOfWeek = allowCursor.getLong(0);
                                long tfrom = allowCursor.getLong(1);
                                long tto = allowCursor.getLong(2);
                                long stamp = allowCursor.getLong(3);
                                TimeWindow trackingEl = new TimeWindow(dayOfWeek, tfrom, tto);
                                trackingEl.setElapsed(stamp);
                                newSite.addDetail(trackingEl);
                            }while (allowCursor.moveToNext());
                        }
                        if(null != allowCursor && !allowCursor.isClosed()){
                            allowCursor.close();
                            allowCursor = null;
                        }

                        //load previously tracked items if still in time
                        spentCursor = database.rawQuery("SELECT ts_from, ts_to FROM time_spent WHERE ts_site_id=? AND ts_from>=?",
                                new String[]{String.valueOf(id), String.valueOf(oldLogsTreshold)});
                        if(null != spentCursor && spentCursor.moveToFirst()) {
                            UsageCounter rc = newSite.getPermissions().getTimer();

                            do {
                                long fromTime = spentCursor.getLong(0);
                                long toTime = spentCursor.getLong(1);

                                long delta = toTime - fromTime;
                                rc.addTime(delta);
                            }while (spentCursor.moveToNext());
                        }

                        if(null != spentCursor && !spentCursor.isClosed()){
                            spentCursor.close();
                            spentCursor = null;
                        }


                        // Limited is set only when the site has a daily limit or a time window.
                        if(newSite.hasExplicitPermission())newSite.getPermissions().setEnabled(true);

                        results.add(newSite);

                    } while (sitesCursor.moveToNext());
                }
                database.setTransactionSuccessful();
            } catch (Throwable t) {
                return null;

            } finally {
                database.endTransaction();
                if (allowCursor != null && !allowCursor.isClosed()) {
                    allowCursor.close();
                }
                if (hoursCursor != null && !hoursCursor.isClosed()) {
                    hoursCursor.close();
                }
                if (spentCursor != null && !spentCursor.isClosed()) {
                    spentCursor.close();
                }
                if (sitesCursor != null && !sitesCursor.isClosed()) {
                    sitesCursor.close();
                }
            }
        } catch (Throwable t) {
            return null;
        }

        return results;
    }


    /**
     * Inserts in the database an entry for time spent in an app or a site.
     *
     * @param appId The app ID id of the app to save the data into.
     * @param siteId The site ID id of the site to save the data into.
     * @param timeFrom The from time to save.
     * @param timeTo The to time to save.
     * @param timestamp not used.
     * @param openTransaction not used, a transaction is always opened.
     *
     */
    public final void insertTimeSpent(long appId, long siteId, long timeFrom, long timeTo, long timestamp, boolean openTransaction) {
        // This always opens its own transaction, whatever the flag. It does nothing if the store
        // is not ready.
        if(ready && database!=null) {
            database.beginTransaction();
            try {
                timeSpentInsert.bindLong(1, appId);
                timeSpentInsert.bindLong(2, siteId);
                timeSpentInsert.bindLong(3, timeFrom);
                timeSpentInsert.bindLong(4, timeTo);
                // ts_sent is always stored as 0 on insert.
                timeSpentInsert.bindLong(5, 0);
                timeSpentInsert.executeInsert();
                database.setTransactionSuccessful();
            } catch (Throwable e) {
                return;
            } finally {
                database.endTransaction();
            }
        }

    }

    /**
     * delete old last request items that are expired.
     * @param timeNow timestamp of now.
     */
    public final void deleteExpiredRequests(long timeNow, boolean openTransaction) {
        database.beginTransaction();
        try {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
                // Both placeholders, one per OR branch, take the same current time.
                lastRequestDeleteExpired.bindLong(1, timeNow);
                lastRequestDeleteExpired.bindLong(2, timeNow);
                lastRequestDeleteExpired.executeUpdateDelete();
            } else {
                // This must stay identical to the clause compiled for lastRequestDeleteExpired, so
                // both API paths delete the same rows.
                String whereClause = "req_answertime > 0 AND req_allowed = 0 AND req_answertime + 3600000 < ? OR req_answertime > 0 AND req_allowed > 0 AND req_answertime + req_allowed < ?";
                database.delete("last_requests",whereClause, new String[]{String.valueOf(timeNow), String.valueOf(timeNow)});
            }
            database.setTransactionSuccessful();
        }catch (Throwable e){
            return;
        }  finally {
            database.endTransaction();
        }

    }

    //Close the database
    public final void close () {
        if (database != null) {
            try {
                // The handle is nulled right away, so methods that check database return early
                // after close. Any exception while releasing stops the remaining releases, and it
                // is swallowed.
                database.close();
                database = null;


                // clear all compiled statements.
                applicationInsert.releaseReference();
                aliasInsert.releaseReference();
                gpsInsert.releaseReference();
                lastRequestInsert.releaseReference();
                siteInsert.releaseReference();

                timeAllowInsert.releaseReference();
                configurationInsert.releaseReference();
                timeHoursInsert.releaseReference();
                timeSpentInsert.releaseReference();
                warningInsert.releaseReference();

                applicationDelete.releaseReference();
                timeHoursDeleteBySite.releaseReference();
                gpsDelete.releaseReference();
                lastRequestDeleteByApp.releaseReference();
                lastRequestDeleteById.releaseReference();
                lastRequestDeleteBySite.releaseReference();
                lastRequestDeleteExpired.releaseReference();
                siteDelete.releaseReference();
                timeAllowDeleteByApp.releaseReference();
                timeAllowDeleteBySite.releaseReference();
                timeHoursDeleteByApp.releaseReference();
                warningDelete.releaseReference();

                applicationInsert = null;
                aliasInsert = null;
                gpsInsert = null;
                lastRequestInsert = null;
                siteInsert = null;
                timeAllowInsert = null;
                configurationInsert = null;
                timeHoursInsert = null;
                timeSpentInsert = null;
                warningInsert = null;
                applicationDelete = null;
                timeHoursDeleteBySite = null;
                gpsDelete = null;
                lastRequestDeleteByApp = null;
                lastRequestDeleteById = null;
                lastRequestDeleteBySite = null;
                lastRequestDeleteExpired = null;
                siteDelete = null;
                timeAllowDeleteByApp = null;
                timeAllowDeleteBySite = null;
                timeHoursDeleteByApp = null;
                warningDelete = null;
                options = null;

            } catch (Exception err) {
            }
        }
    }
}
