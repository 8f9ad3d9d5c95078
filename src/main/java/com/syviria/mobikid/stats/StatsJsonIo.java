package com.syviria.mobikid.stats;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Writes the statistics upload file.
 */
final class StatsJsonIo {

    private StatsJsonIo() {
    }

    /**
     * Writes {"kid_id": ..., "stats": [{"type", "name", "start", "end", "accuracy", "blocked"}, ...]}
     * in the order of the list. The stream is flushed, not closed.
     *
     * @param stream where to write
     * @param events the StatEvents to write
     * @param kidId the kid the events belong to
     */
    static void writeEvents(final OutputStream stream, final ArrayList events, final String kidId) throws IOException {
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, "UTF-8"));
        writer.beginObject();
        writer.name("kid_id").value(kidId);
        writer.name("stats");
        writer.beginArray();
        for (Object object : events) {
            StatEvent event = (StatEvent) object;
            writer.beginObject();
            writer.name("type").value(event.getType());
            writer.name("name").value(event.getAppName());
            writer.name("start").value(event.getStart());
            writer.name("end").value(event.getEnd());
            writer.name("accuracy").value(event.getAccuracy());
            writer.name("blocked").value(event.getGranted());
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        writer.flush();
    }
}
