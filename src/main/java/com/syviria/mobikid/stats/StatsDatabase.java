package com.syviria.mobikid.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.syviria.framework.cache.core.ErrorListener;
import com.syviria.framework.cache.core.ResponseListener;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.statistics.AbstractStatistic;
import com.syviria.framework.statistics.StatisticEvent;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Usage statistics of the kid: every StatEvent the StatisticsManager hands over is kept in the
 * Stats table, and on each start the closed events are written to a file and uploaded to the
 * kids activity url. Rows the server accepted are deleted; the others are sent again later.
 */
public final class StatsDatabase extends AbstractStatistic {

    static final boolean DEBUG = FrameworkConfig.DEBUG;

    /** The upload running now, null when none; the listeners clear it. */
    Thread sendThread;

    /** Where the upload file is written. */
    File filesDir;

    /** Order of the events in the upload file: apps, then sites, then locations. */
    Comparator eventComparator;

    /** The kid the statistics belong to. */
    String kidId;

    ResponseListener<String> responseListener;

    ErrorListener sendListener;

    RequestQueue transport;

    private StatsDatabaseHelper helper;

    private SQLiteDatabase database;

    /**
     * Orders the events of one type by their start.
     */
    private Comparator startComparator;

    /**
     * @param context the context of the database and of the upload file
     * @param queue the queue the upload is sent on
     * @param account the account of the kid the statistics belong to
     */
    public StatsDatabase(final Context context, final RequestQueue queue, final Account account) {
        super(context, 2, "StatsDatabase");

        this.transport = queue;
        this.kidId = account.getKidId();
        this.filesDir = context.getFilesDir();
        this.eventComparator = new StatTypeComparator(this);
        this.startComparator = new StatValueComparator(this);
        this.responseListener = new StatsResponseListener(this);
        this.sendListener = new StatsErrorListener(this);
        this.helper = new StatsDatabaseHelper(this, context, "statistics.db", 2);
        this.database = helper.getWritableDatabase();
    }

    /**
     * Copies the upload file next to the other debug logs on the external storage.
     */
    static void dumpFile(final File file) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "mobikid");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(file);
            out = new FileOutputStream(new File(dir, "StatsLog.txt"), false);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Sends the closed events that are not sent yet, unless an upload is still running.
     */
    @Override
    protected void onStart() {
        if (sendThread != null || database == null) {
            return;
        }
        try {
            ArrayList<StatEvent> events = loadClosedEvents();
            if (!events.isEmpty()) {
                // Sorted by start here; the type order applied by the file task keeps it within
                // each type.
                Collections.sort(events, startComparator);
                sendThread = new Thread(new StatsFileTask(this, events));
                sendThread.start();
            }
        } catch (Throwable t) {
            sendThread = null;
        }
    }

    /**
     * Stores a StatEvent: a new one gets a row, one stored before has its row updated.
     */
    @Override
    protected void onEvent(final StatisticEvent event) {
        if (database == null || event == null || !(event.getPayload() instanceof StatEvent)) {
            return;
        }
        final StatEvent statEvent = (StatEvent) event.getPayload();
        try {
            ContentValues values = new ContentValues();
            values.put("sts_name", statEvent.getAppName() != null ? statEvent.getAppName() : "");
            values.put("sts_type", statEvent.getType());
            values.put("sts_val1", (double) statEvent.getStart());
            values.put("sts_val2", (double) statEvent.getEnd());
            values.put("sts_accuracy", statEvent.getAccuracy());
            values.put("sts_blocked", statEvent.getGranted());
            if (statEvent.id > 0) {
                database.update("Stats", values, "sts_id = ?", new String[] {String.valueOf(statEvent.id)});
            } else {
                statEvent.id = database.insert("Stats", null, values);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void onStop() {
        try {
            helper.close();
        } catch (Throwable ignore) {
        }
        database = null;
    }

    @Override
    public boolean isActive() {
        return database != null;
    }

    /**
     * Removes the rows of the events the server accepted.
     */
    final void deleteEvents(final ArrayList<?> events) {
        if (database == null || events == null) {
            return;
        }
        for (Object object : events) {
            try {
                database.delete("Stats", "sts_id = ?", new String[] {String.valueOf(((StatEvent) object).id)});
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * @return the stored events that have an end; sent ones are no longer stored
     */
    private ArrayList<StatEvent> loadClosedEvents() {
        ArrayList<StatEvent> events = new ArrayList<StatEvent>();
        Cursor cursor = database.rawQuery("SELECT sts_id, sts_name, sts_type, sts_val1, sts_val2, sts_accuracy, sts_blocked "
                + "FROM Stats WHERE sts_val2 > ?", new String[] {"0"});
        try {
            while (cursor.moveToNext()) {
                events.add(new StatEvent(cursor.getLong(0), cursor.getString(1), cursor.getInt(2),
                        (long) cursor.getDouble(3), (long) cursor.getDouble(4), cursor.getDouble(5), cursor.getLong(6)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }
}
