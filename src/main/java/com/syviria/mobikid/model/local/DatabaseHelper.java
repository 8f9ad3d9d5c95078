/*
 * Opens a per-model SQLite database named "MobikikDB_" plus the model name, at schema version 3.
 * When the file is first created, onCreate builds ten tables, each keyed by an autoincrement
 * integer id: location fixes, applications, configurations, aliases, sites, several time tables,
 * request records and warnings. onUpgrade brings version 1 or 2 files to the same shape by adding
 * the gps_accuracy column and the warnings table. Both methods catch SQL errors and carry on, and
 * onCreate then passes the database to a debug dump controlled by a framework flag.
 */
package com.syviria.mobikid.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.db.DatabaseDebugHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read once from the framework config when the class loads; it is passed to the debug dump in
     * onCreate and gates the path text built in the constructor.
     */
    private static final boolean debugLogging = FrameworkConfig.DEBUG_DATABASE;

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist, so it must
     * produce the full version 3 schema directly; upgrade steps are not replayed for new files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All ten statements share one try, so the first one that fails skips every table after
        // it. Because the error is caught, onCreate still returns normally and the debug dump
        // below still runs.
        try {
            // gps_accuracy is already part of the schema for new files, matching what onUpgrade
            // adds to version 1 files.
            db.execSQL("CREATE TABLE gps ("
                    + "     gps_id        INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                         NOT NULL "
                    + "                         UNIQUE,"
                    + "    gps_lat       REAL    NOT NULL,"
                    + "    gps_long      REAL    NOT NULL,"
                    + "    gps_time      INTEGER NOT NULL,"
                    + "   gps_accuracy  REAL    NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE applications ("
                    + "     app_id        INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                         NOT NULL "
                    + "                         UNIQUE,"
                    + "    app_name      TEXT    NOT NULL,"
                    + "    app_visibile  INTEGER NOT NULL "
                    + "                         DEFAULT ( 0 ),"
                    + "    app_installed INTEGER NOT NULL "
                    + "                         DEFAULT ( 0 ),"
                    + "    app_dekstop   INTEGER NOT NULL "
                    + "                         DEFAULT ( 0 )"
                    + ");");
            db.execSQL("CREATE TABLE configurations ("
                    + "     cfg_id      INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    cfg_app_id  INTEGER NOT NULL,"
                    + "    cfg_site_id INTEGER NOT NULL,"
                    + "    cfg_desktop INTEGER NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE aliases ("
                    + "     als_id      INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    als_app_id  INTEGER NOT NULL,"
                    + "    als_package TEXT    NOT NULL "
                    + ");");
            db.execSQL("CREATE TABLE site ("
                    + "     site_id        INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    site_host      TEXT    NOT NULL,"
                    + "    site_subpage   TEXT    NOT NULL,"
                    + "    site_title     TEXT    NOT NULL,"
                    + "    site_timestamp INTEGER NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE time_hours ("
                    + "     th_id          INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    th_app_id      INTEGER NOT NULL,"
                    + "    th_site_id     INTEGER NOT NULL,"
                    + "    th_max_time    INTEGER NOT NULL,"
                    + "    th_dayofweek   INTEGER NOT NULL,"
                    + "    th_timestamp   INTEGER NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE time_allow ("
                    + "     ta_id          INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    ta_app_id     INTEGER NOT NULL,"
                    + "    ta_site_id      INTEGER NOT NULL,"
                    + "    ta_from        INTEGER NOT NULL,"
                    + "    ta_to          INTEGER NOT NULL,"
                    + "    ta_dayofweek   INTEGER NOT NULL,"
                    + "    ta_timestamp   INTEGER NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE time_spent ("
                    + "     ts_id          INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                        NOT NULL "
                    + "                        UNIQUE,"
                    + "    ts_app_id     INTEGER NOT NULL,"
                    + "    ts_site_id      INTEGER NOT NULL,"
                    + "    ts_from        INTEGER NOT NULL,"
                    + "    ts_to          INTEGER NOT NULL,"
                    + "    ts_sent        INTEGER NOT NULL"
                    + ");");
            db.execSQL("CREATE TABLE last_requests ("
                    + "     req_id                 INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                           NOT NULL "
                    + "                           UNIQUE,"
                    + "    req_app_id             INTEGER NOT NULL,"
                    + "    req_site_id            INTEGER NOT NULL,"
                    + "    req_send_timestamp     INTEGER NOT NULL,"
                    + "    req_type               INTEGER NOT NULL,"
                    + "    req_answertime         INTEGER NOT NULL,"
                    + "    req_allowed            INTEGER NOT NULL,"
                    + "    req_serverid           INTEGER NOT NULL,"
                    + "    req_notificationtype   INTEGER NOT NULL"
                    + ");");
            // This uses the same definition as the warnings table that onUpgrade creates, so new
            // and upgraded files agree; change both together.
            db.execSQL("CREATE TABLE warnings ("
                    + "     warning_id                 INTEGER PRIMARY KEY AUTOINCREMENT "
                    + "                           NOT NULL "
                    + "                           UNIQUE,"
                    + "    warning_type             TEXT NOT NULL,"
                    + "    warning_time            INTEGER NOT NULL"
                    + ");");
        } catch (Throwable t) {
            // schema creation errors are ignored
        }
        // Runs after the try whether or not table creation succeeded, and receives the logging
        // flag, a tag and the file name prefix.
        DatabaseDebugHelper.debugDatabase(debugLogging, "DatabaseOpenHelper", db, "MobikikDB_");
    }

    /**
     * Called when an existing file's stored version is lower than 3. The switches have no break
     * and no default, so steps fall through from the old version onward. Example: oldVersion 1
     * runs both the column add and the table creation; oldVersion 2 runs only the warnings table;
     * any other value runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One try wraps both steps, so a failing column add also skips the warnings table; since
        // the error is caught, the method returns normally.
        try {
            switch (oldVersion) {
                case 1:
                    // SQLite requires a default when adding a NOT NULL column, so existing rows
                    // get 100.0.
                    db.execSQL("ALTER TABLE gps "
                            + "ADD COLUMN gps_accuracy REAL NOT NULL DEFAULT 100.0;");
            }
            switch (oldVersion) {
                case 1:
                case 2:
                    db.execSQL("CREATE TABLE warnings ("
                            + "     warning_id                 INTEGER PRIMARY KEY AUTOINCREMENT "
                            + "                           NOT NULL "
                            + "                           UNIQUE,"
                            + "    warning_type             TEXT NOT NULL,"
                            + "    warning_time            INTEGER NOT NULL"
                            + ");");
            }
        } catch (Throwable t) {
            // upgrade errors are ignored
        }
    }

    public DatabaseHelper(Context context, String modelName) {
        // The version number 3 is what makes SQLiteOpenHelper call onUpgrade for older files;
        // raising it needs a matching new step in onUpgrade. null selects the default cursor
        // factory.
        super(context, "MobikikDB_" + modelName, null, 3);
        if (debugLogging) {
            StringBuilder sb = new StringBuilder();

            sb.append("database path : ");
            sb.append(context.getDatabasePath("MobikikDB_" + modelName));
        }
    }
}
