package com.syviria.framework.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Describes a database's tables while debugging: each table with its row count.
 */
public final class DatabaseDebugHelper {

    private DatabaseDebugHelper() {
    }

    /**
     * Does nothing unless debug is set. Failures are ignored: this only ever describes.
     *
     * @param debug whether to describe the database
     * @param tag who asks
     * @param db the open database
     * @param prefix put before each line
     */
    public static void debugDatabase(boolean debug, String tag, SQLiteDatabase db, String prefix) {
        if (!debug || db == null) {
            return;
        }
        Cursor tables = null;
        try {
            tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] {"table"});
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                long rows = android.database.DatabaseUtils.queryNumEntries(db, table);
                new StringBuilder(tag).append(": ").append(prefix).append(table).append(" rows=").append(rows);
            }
        } catch (Throwable t) {
            // only a description
        } finally {
            if (tables != null) {
                tables.close();
            }
        }
    }
}
