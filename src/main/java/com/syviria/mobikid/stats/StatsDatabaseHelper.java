/*
 * Opens the statistics SQLite database and owns the schema of its single Stats table.
 * SQLiteOpenHelper calls onCreate the first time a database file is opened and onUpgrade when the
 * stored version is older. An upgrade drops and rebuilds the table, so existing rows are lost.
 */
package com.syviria.mobikid.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** StatisticsSQLiteDatabase */
public final class StatsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Constructor
     * @param statsDatabase the statsManager
     * @param context the {@link Context}
     * @param name the database name
     * @param version the version
     */
    public StatsDatabaseHelper(final StatsDatabase statsDatabase, final Context context, final String name,
            final int version) {

        // The cursor factory is null, so the default is used. The version is fixed at 2, so a
        // database stored at version 1 triggers onUpgrade(1 -> 2).
        super(context, name, null, 2);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.
     * sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(final SQLiteDatabase database) {
        try {
            // main table
            String sql = "CREATE TABLE Stats (" + "sts_id INTEGER PRIMARY KEY "
                    + "AUTOINCREMENT NOT NULL UNIQUE, " + "sts_name TEXT NOT NULL DEFAULT( '' ), "
                    + "sts_type INTEGER NOT NULL, " + "sts_val1 REAL NOT NULL, " + "sts_val2 REAL NOT NULL, "
                    + "sts_accuracy REAL NOT NULL, " + "sts_blocked INTEGER NOT NULL DEFAULT ( 0 ), "
                    + "sts_send INTEGER NOT NULL DEFAULT ( 0 ) );";
            // sts_id is assigned automatically. sts_blocked and sts_send default to 0 when an
            // insert leaves them out.
            database.execSQL(sql);
        } catch (Throwable t) {
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
     * sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {

        String.format("StatisticsSQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion);

        // Only the target version is checked, so any older version reaches the same rebuild.
        switch (newVersion) {
        case 2:
            // The table is dropped first because the CREATE statement below has no IF NOT EXISTS
            // and would fail on an existing Stats table.
            database.execSQL("DROP TABLE IF EXISTS Stats");
            // main table
            String sql = "CREATE TABLE Stats (" + "sts_id INTEGER PRIMARY KEY "
                    + "AUTOINCREMENT NOT NULL UNIQUE, " + "sts_name TEXT NOT NULL DEFAULT( '' ), "
                    + "sts_type INTEGER NOT NULL, " + "sts_val1 REAL NOT NULL, " + "sts_val2 REAL NOT NULL, "
                    + "sts_accuracy REAL NOT NULL, " + "sts_blocked INTEGER NOT NULL DEFAULT ( 0 ), "
                    + "sts_send INTEGER NOT NULL DEFAULT ( 0 ) );";
            // This DDL must stay identical to the one in onCreate, or new and upgraded databases
            // will differ.
            database.execSQL(sql);

            break;

        default:
            // Any target other than 2 throws, for example onUpgrade(2 -> 3).
            throw new IllegalStateException("onUpgrade() with unknown newVersion" + newVersion);
        }

    }

}
