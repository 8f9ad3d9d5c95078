/* Stand-in for ActiveAndroid (com.activeandroid.ActiveAndroid), a small working replacement over
 * android.database.sqlite: initialize opens the database named by the Configuration; each model's table is created
 * from its annotations when first used (TableInfo), and the transaction calls go straight to the database. Like the
 * real library it keeps one object per row: a query hands back (and refreshes) the object already loaded or saved
 * for a row, until that row is deleted or another database is opened. */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ActiveAndroid {
    static final String TAG = "ActiveAndroid";

    private static volatile DatabaseHelper helper;
    private static volatile boolean loggingEnabled = false;
    // Tables already created (or checked) in the open database; cleared when another database is opened.
    private static final Set<String> readyTables = ConcurrentHashMap.newKeySet();
    // The loaded models, one object per row (class and id), as the real library's Cache keeps them.
    private static final Map<String, Model> entities = new ConcurrentHashMap<String, Model>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        dispose();
        helper = new DatabaseHelper(configuration.getContext(), configuration.getDatabaseName(),
                configuration.getDatabaseVersion());
        log("initialized " + configuration.getDatabaseName() + " v" + configuration.getDatabaseVersion());
    }

    /** Closes the database that a previous initialize opened. */
    private static synchronized void dispose() {
        DatabaseHelper old = helper;
        helper = null;
        readyTables.clear();
        entities.clear();
        if (old != null) {
            old.close();
        }
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static SQLiteDatabase getDatabase() {
        DatabaseHelper current = helper;
        if (current == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Configuration) was not called");
        }
        return current.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static String entityKey(Class<?> type, long id) {
        return type.getName() + "#" + id;
    }

    /** The object already loaded or saved for this row, or null. */
    static Model getEntity(Class<?> type, long id) {
        return entities.get(entityKey(type, id));
    }

    static void addEntity(Model model) {
        if (model.getId() != null) {
            entities.put(entityKey(model.getClass(), model.getId()), model);
        }
    }

    static void removeEntity(Model model) {
        if (model.getId() != null) {
            entities.remove(entityKey(model.getClass(), model.getId()));
        }
    }

    static void log(String message) {
        if (loggingEnabled) {
            Log.v(TAG, message);
        }
    }

    /**
     * Creates the model's table if it does not exist, and adds the columns an older table lacks. No Java lock is
     * held while the SQL runs (another thread may be inside a transaction); the statements are idempotent.
     */
    static void ensureTable(TableInfo info) {
        String key = info.getTableName();
        if (readyTables.contains(key)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        String create = info.createTableSql();
        log(create);
        db.execSQL(create);
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(key) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (String columnDefinition : info.missingColumns(existing)) {
            String alter = "ALTER TABLE " + TableInfo.quote(key) + " ADD COLUMN " + columnDefinition;
            log(alter);
            try {
                db.execSQL(alter);
            } catch (SQLException e) {
                // Another thread added it first.
                log("skipped: " + e.getMessage());
            }
        }
        readyTables.add(key);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created from the models' annotations when each model is first used.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rows are kept; columns a model gained are added when the model is first used.
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Same as an upgrade: keep the rows.
        }
    }
}
