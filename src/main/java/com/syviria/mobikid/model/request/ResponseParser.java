/*
 * Turns a reply JSON object into a Response. Top-level keys fill the status, message, request id,
 * granted flag and extra time. The "permissions" array is walked one object at a time: its
 * "granted" overwrites the top-level value, and its "details" go to ScheduleParser to build the
 * schedule items. Unknown keys are skipped at both levels.
 */
package com.syviria.mobikid.model.request;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.fabcomponent.FabStateListener;
import com.syviria.mobikid.model.ScheduleParser;
import com.syviria.mobikid.model.applist.DailyLimit;

import java.util.ArrayList;
import java.util.List;

public final class ResponseParser {
    public ResponseParser() {
    }

    /**
     * Expects the reader at the start of an object and leaves it after that object's end. Reader
     * errors propagate to the caller, and ResponseHandler2 treats them as a failed reply.
     */
    public static Response parseResponse(JsonReader reader) {
        Response response = new Response();
        reader.beginObject();

        while(true) {
            while(reader.hasNext()) {
                String name = reader.nextName();
                // "has_response" and "additional_time" match in any case and the other keys match
                // exactly; an additional_time of 5 is stored as 300000 ms.
                if(name.equals("status")) {
                    response.setStatus(reader.nextInt());
                } else if(name.equals("message")) {
                    response.setMessage(reader.nextString());
                } else if("has_response".equalsIgnoreCase(name)) {
                    response.setHasResponse(reader.nextInt());
                } else if(name.equals("request_id")) {
                    response.setRequestId(reader.nextInt());
                } else if(name.equals("granted")) {
                    response.setGranted(reader.nextInt());
                } else if("additional_time".equalsIgnoreCase(name)) {
                    // Minutes to milliseconds
                    response.setAdditionalTime(reader.nextLong() * 60000L);
                } else if(name.equals("permissions")) {
                    reader.beginArray();

                    while(reader.hasNext()) {
                        reader.beginObject();

                        while(true) {
                            while(reader.hasNext()) {
                                String field = reader.nextName();
                                if(field.equals("idn")) {
                                    reader.nextString();
                                } else if(field.equals("timestamp")) {
                                    reader.nextLong();
                                } else if(field.equals("granted")) {
                                    response.setGranted(reader.nextInt());
                                } else if(field.equals("details")) {
                                    ScheduleParser scheduleParser = new ScheduleParser();
                                    // Each details value replaces the items, so when several
                                    // permission objects carry details, the last one wins.
                                    response.setItems(scheduleParser.parseDetails(field, reader));
                                } else {
                                    reader.skipValue();
                                }
                            }

                            reader.endObject();
                            // The inner loop runs once per permission object; the break leaves it
                            // after endObject so the array loop can read the next object.
                            break;
                        }
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
            // A grant without details allows the whole day
            if(response.getGranted() == 1 && (response.getItems() == null || response.getItems() != null && response.getItems().size() == 0)) {
                List<FabStateListener> items = new ArrayList<>();
                // 86400000 ms is 24 hours; because of this fallback, a granted Response always
                // carries at least one item.
                items.add(new DailyLimit(-1L, 86400000L));
                response.setItems(items);
            }

            return response;
        }
    }
}
