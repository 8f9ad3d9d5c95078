/*
 * Reads a JSON array named "details" into one mixed list of DailyLimit and TimeWindow entries,
 * with each object giving at most one of each. Values that look like hours or minutes are scaled
 * to milliseconds before the entries are built.
 */
package com.syviria.mobikid.model;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.applist.DailyLimit;
import com.syviria.mobikid.model.applist.TimeWindow;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleParser {
	 public final List<FabStateListener> parseDetails(String cName, JsonReader jr) {
		List<FabStateListener> dailyLimits = null;
		
		// For any other name the reader is left untouched and null is returned.
		if ("details".equalsIgnoreCase(cName)) {
            dailyLimits = new ArrayList<FabStateListener>();

            jr.beginArray();
            do {
                if (!jr.hasNext()) break;

                long det_th_dayid, det_th_time, det_ta_dayid, det_ta_from, det_ta_to;
                // -2 marks a field missing from the current object, and an entry is built only
                // when every field it needs was present.
                det_th_dayid = det_th_time = det_ta_dayid = det_ta_from = det_ta_to = -2L;

                jr.beginObject();
                while (jr.hasNext()) {
                    String name = jr.nextName();
                    if ("th_max_time".equalsIgnoreCase(name)) {
                        det_th_time = jr.nextLong();
                    } else if ("th_dayofweek".equalsIgnoreCase(name)) {
                        det_th_dayid = jr.nextLong();
                    } else if ("ta_from".equalsIgnoreCase(name)) {
                        det_ta_from = jr.nextLong();
                    } else if ("ta_to".equalsIgnoreCase(name)) {
                        det_ta_to = jr.nextLong();
                    } else if ("ta_dayofweek".equalsIgnoreCase(name)) {
                        det_ta_dayid = jr.nextLong();
                    } else {
                        jr.skipValue();
                    }
                }
                jr.endObject();

                // One detail object gives at most one daily limit and one time window.
                if (det_th_dayid != -2L && det_th_time != -2L) {
                    // A daily maximum from 1 to 24 is read as hours, so 2 becomes 2 × 3 600 000 =
                    // 7 200 000 ms.
                    if (det_th_time <= 24L && det_th_time > 0L) {
                        det_th_time *= 60L * 60L * 1000L;
                    } else if (det_th_time < 60L * 1000L && det_th_time > 0L) {
                        det_th_time *= 60L * 1000L;
                    }
                    dailyLimits.add(new DailyLimit(det_th_dayid, det_th_time));
                }
                if (det_ta_dayid != -2L && det_ta_from != -2L && det_ta_to != -2L) {
                    // Window bounds from 1 to 59 999 are read as minutes, so 480 becomes 28 800
                    // 000 ms. There is no hour case here, so 8 means 8 minutes.
                    if (det_ta_from > 0L && det_ta_from < 60L * 1000L) {
                        det_ta_from *= 60L * 1000L;
                    }

                    if (det_ta_to > 0L && det_ta_to < 60L * 1000L) {
                        det_ta_to *= 60L * 1000L;
                    }
                    dailyLimits.add(new TimeWindow(det_ta_dayid, det_ta_from, det_ta_to));
                }
            } while (true);

            jr.endArray();
        }
		
		// null when the name did not match; otherwise a list that may be empty.
		return dailyLimits;
	 }
}
