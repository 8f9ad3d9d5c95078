/*
 * Reads the permissions JSON object into AppPermission entries, one per deleted idn and one per
 * app object that names an idn. Keys are matched without regard to case, and unknown ones are
 * skipped. The timestamp is kept in a field, so getTimestamp means something only after parseApps.
 * Entries come out in the order their arrays appear in the JSON.
 */
package com.syviria.mobikid.model.applist;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.ScheduleParser;

import java.util.ArrayList;
import java.util.List;

public final class PermissionParser {
	private static final boolean debug = FrameworkConfig.DEBUG_PERMISSION_PARSER;
	
    /**
     * Stays 0 when no top-level timestamp key is read.
     */
    private long timestamp;
    
    public final long getTimestamp() {
        return this.timestamp;
    }
	
	/**
	 * Returns null as soon as a status of 0 is read, leaving the rest of the object unread;
	 * otherwise it returns the list, which may be empty.
	 */
	public final List<AppPermission> parseApps(final JsonReader reader) {
        final List<AppPermission> result = new ArrayList<AppPermission>(128);

        boolean status = false;
        String type, idn;
        AppPermission appPermission;
        
        reader.beginObject();
        while (reader.hasNext()) {
            type = reader.nextName();

            if ("status".equalsIgnoreCase(type)) {
            	status = reader.nextInt() != 0;
            	if (!status) return null;
            }
            else if ("timestamp".equalsIgnoreCase(type)) {
                timestamp = reader.nextLong();
                if (debug) {
                    new StringBuilder().append("Timestamp: ").append(timestamp);
                }
            }
            else if ("deleted".equalsIgnoreCase(type)) {
            	// Each string is an idn. The entry is marked deleted and stays ungranted with
            	// empty rule lists.
            	reader.beginArray();
            	while (reader.hasNext()) {
            		appPermission = new AppPermission();
            		idn = reader.nextString();
            		appPermission.idn = idn;
            		if (debug) new StringBuilder().append("Deleted ").append(appPermission.idn).append(" = ").append(appPermission.isGranted() ? ("TRUE") : ("FALSE"));
            		appPermission.setDeleted(true);
            		result.add(appPermission);
            	}
            	reader.endArray();
            }
            else if ("apps".equalsIgnoreCase(type)) {
            	reader.beginArray();
            	while (reader.hasNext()) {
            		appPermission = new AppPermission();
                    reader.beginObject();
                    // Reset for every app object so values from the previous object never carry
                    // over.
                    List<FabStateListener> conditions = null;
                    boolean granted;
                    granted = false; idn = null;
                    while (reader.hasNext()) {
                        type = reader.nextName();

                        // granted is true only for 1. A per-app timestamp is read and discarded,
                        // and details go to ScheduleParser with the key name and the reader.
                        if (type.equalsIgnoreCase("idn")) idn = reader.nextString();
                        else if (type.equalsIgnoreCase("granted")) granted = reader.nextInt() == 1;
                        else if (type.equalsIgnoreCase("timestamp"))
                        	reader.nextLong();
                        else if ("details".equalsIgnoreCase(type)) {
                            conditions = new ScheduleParser().parseDetails(type, reader);
                        }
                        else reader.skipValue();
                    }
                    reader.endObject();
                    // An object without an idn is dropped, though its values were already
                    // consumed.
                    if (idn != null) {
                    	appPermission.idn = idn;
                    	appPermission.setGranted(granted);
                    	
                    	if (conditions != null && conditions.size() > 0) {
                    		// Rules other than DailyLimit or TimeWindow are ignored.
                    		for (FabStateListener rule : conditions) {
                    			if (rule instanceof DailyLimit) {
                    				if (appPermission.getTimeRules() != null) appPermission.getTimeRules().add((DailyLimit) rule);
                    			}
                    			else if (rule instanceof TimeWindow) {
                    				if (appPermission.getUsageRules() != null) appPermission.getUsageRules().add((TimeWindow) rule);
                    			}
                    		}
                    	}
                    	// Example: granted 1 with empty or absent details gives one DailyLimit
                    	// built from -1 and 86400000, which is 24 hours in milliseconds. A refused
                    	// app with no rules stays rule-free.
                    	if (appPermission.isGranted() &&
                    			appPermission.getTimeRules() != null && appPermission.getTimeRules().size() == 0 &&
                    			appPermission.getUsageRules() != null && appPermission.getUsageRules().size() == 0) {
                    		// Granted without any rules: add a default daily limit
                    		final DailyLimit limit = new DailyLimit(-1L, 86400000L);
                			appPermission.getTimeRules().add(limit);
                    	}
                    	result.add(appPermission);
                    }
                    if (debug) new StringBuilder().append("Apps ").append(appPermission.idn).append(" = ").append(appPermission.isGranted() ? ("TRUE") : ("FALSE"));
                }
            	reader.endArray();
            }
            else {
                reader.skipValue();
            }
        }
        // Closes the top-level object opened at the start, after every key has been consumed.
        reader.endObject();
    	
    	return result;
    }
}
