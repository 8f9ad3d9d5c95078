/*
 * Turns a JSON response object from a JsonReader into a BaseResponse or a SiteListResponse,
 * reading from beginObject to endObject and skipping unknown keys. parseSiteList creates its
 * response from the status or timestamp key and then fills its list from the deleted and sites
 * arrays, so those arrays must come after one of those keys. A message key replaces the response
 * with a message-only one that has no site list. Each site object becomes a SiteEntry whose
 * permissions are enabled, reset or given schedule details from its granted and details keys.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import android.text.format.DateUtils;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.ScheduleParser;
import com.syviria.mobikid.model.applist.DailyLimit;

import java.util.List;

/**
 * Parses response data into objects for further processing.
 *
 */
public final class SiteResponseParser {

    public static BaseResponse parseBaseResponse(JsonReader reader) {

        BaseResponse response = null;

        reader.beginObject();
        while (reader.hasNext()) {

            String name = reader.nextName();

            // The status value is read only to advance the reader and is discarded; a response
            // exists only if timestamp or message appears, the later of the two replaces the
            // earlier, and the result is null if neither appears.
            if ("status".equalsIgnoreCase(name)) {
                reader.nextInt();
                continue;
            }
            if ("timestamp".equalsIgnoreCase(name)) {
                response = new BaseResponse(reader.nextLong());
                continue;
            }
            if ("message".equalsIgnoreCase(name)) {
                response = new BaseResponse(reader.nextString());
                continue;
            }
            reader.skipValue();

        }
        reader.endObject();

        return response;

    }

    /**
     * Parses a site list response body from the supplied JsonReader.
     *
     * @param reader reader positioned at the response object
     * @return parsed SiteListResponse
     */
    public static SiteListResponse parseSiteList(JsonReader reader) {

        SiteListResponse response = null;

        reader.beginObject();

        while (reader.hasNext()) {

            String header = reader.nextName();

            if ("status".equalsIgnoreCase(header)) {

                // Status 1 creates a response with timestamp 0, and only if none exists yet; any
                // other status leaves the response as it is.
                if (reader.nextInt() == 1 && response == null) {
                    response = new SiteListResponse(0L);
                }

                continue;

            }

            if ("timestamp".equalsIgnoreCase(header)) {

                if (response == null) {
                    response = new SiteListResponse(reader.nextLong());
                } else {
                    // A timestamp after status overwrites the placeholder 0 through the protected
                    // field and keeps any sites already added.
                    response.timestamp = reader.nextLong();
                }

                continue;

            }

            if ("message".equalsIgnoreCase(header)) {
                // Discards any earlier response, including sites already parsed.
                response = new SiteListResponse(reader.nextString());
                continue;
            }

            if ("deleted".equalsIgnoreCase(header)) {

                reader.beginArray();

                List<SiteEntry> entries = response.getSites();

                while (reader.hasNext()) {
                    // Each deleted item is a bare URL string; it is normalized by the SiteEntry
                    // constructor and flagged as deleted.
                    SiteEntry entry = new SiteEntry(reader.nextString());
                    entry.setDeleted(true);
                    entries.add(entry);
                }

                reader.endArray();

                continue;

            }

            if ("sites".equalsIgnoreCase(header)) {

                reader.beginArray();

                List<SiteEntry> entries = response.getSites();

                while (reader.hasNext()) {

                    reader.beginObject();

                    SiteEntry entry = null;

                    while (reader.hasNext()) {

                        String heading = reader.nextName();

                        if ("url".equalsIgnoreCase(heading)) {
                            // The url key starts a new entry, and timestamp, title, granted and
                            // details act on the current entry, so url must come first in each
                            // object.
                            entry = new SiteEntry(reader.nextString());
                            continue;
                        }

                        if ("timestamp".equalsIgnoreCase(heading)) {
                            entry.setTimestamp(reader.nextLong());
                            continue;
                        }

                        if ("title".equalsIgnoreCase(heading)) {
                            entry.setTitle(reader.nextString());
                            continue;
                        }

                        if ("granted".equalsIgnoreCase(heading)) {
                            // A value of 0 disables and clears the entry's permissions, recreating
                            // them if they were released; any other value enables them and keeps
                            // existing details.
                            if (reader.nextInt() == 0) {
                                entry.resetPermissions();
                            } else {
                                entry.getPermissions().setEnabled(true);
                            }
                            continue;
                        }

                        if ("details".equalsIgnoreCase(heading)) {

                            ScheduleParser parser = new ScheduleParser();

                            // ScheduleParser receives the key name and the reader positioned at
                            // its value; nothing is added when it returns null or an empty list.
                            List<FabStateListener> details = parser.parseDetails(heading, reader);

                            if (details != null && details.size() > 0) {
                                entry.addDetails(details);
                            }

                            continue;

                        }

                        reader.skipValue();

                    }
                    reader.endObject();

                    if (null != entry) {

                        // Checked only after the whole object is read, so the result does not
                        // depend on whether granted comes before or after details; the added limit
                        // spans DAY_IN_MILLIS, which is 86,400,000 ms.
                        if (entry.getPermissions().isEnabled() && !entry.hasExplicitPermission()) {
                            // enabled without scheduled details: add a default daily limit
                            entry.addDetail(new DailyLimit(-1L, DateUtils.DAY_IN_MILLIS));
                        }

                        entries.add(entry);

                    }

                }
                reader.endArray();

                continue;

            }

            reader.skipValue();
        }

        reader.endObject();

        return response;

    }

}
