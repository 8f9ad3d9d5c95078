/* Part of the ActiveAndroid stand-in (com.activeandroid.TableInfo): what a model class's annotations say about its
 * table (name, id column, @Column fields), plus the SQL that creates the table, writes a model's fields to a row,
 * reads rows back into model objects by reflection (one object per row, see ActiveAndroid), and runs queries with
 * their arguments bound by type. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final List<ColumnInfo> columns;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.tableName = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
        this.idName = table != null && table.id().length() > 0 ? table.id() : Table.DEFAULT_ID_NAME;
        List<ColumnInfo> found = new ArrayList<ColumnInfo>();
        // Superclass columns first, so the table's column order follows the class hierarchy.
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                String name = column.name().length() > 0 ? column.name() : field.getName();
                found.add(new ColumnInfo(field, name, sqlType(field.getType())));
            }
        }
        this.columns = Collections.unmodifiableList(found);
    }

    /** The model's table description; the table is created in the database if it is not there yet. */
    public static TableInfo get(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        ActiveAndroid.ensureTable(info);
        return info;
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        throw new IllegalArgumentException("ActiveAndroid stand-in: unsupported column type " + t.getName());
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnInfo column : columns) {
            sql.append(", ").append(quote(column.name)).append(' ').append(column.sqlType);
        }
        return sql.append(')').toString();
    }

    /** Definitions of the columns whose (lower-cased) names are not in existing. */
    List<String> missingColumns(Set<String> existing) {
        List<String> missing = new ArrayList<String>();
        for (ColumnInfo column : columns) {
            if (!existing.contains(column.name.toLowerCase())) {
                missing.add(quote(column.name) + " " + column.sqlType);
            }
        }
        return missing;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (ColumnInfo column : columns) {
                Object value = toSqlValue(column.field.get(model));
                if (value == null) {
                    values.putNull(column.name);
                } else if (value instanceof Long) {
                    values.put(column.name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(column.name, (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(column.name, (byte[]) value);
                } else {
                    values.put(column.name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A value as SQLite stores it: Long, Double, String, byte[] or null. A model becomes its row id. */
    static Object toSqlValue(Object value) {
        if (value == null || value instanceof Long || value instanceof Double || value instanceof String
                || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float || value instanceof java.math.BigDecimal) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value.toString();
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object value = toSqlValue(args[i]);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Long) {
                program.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, (String) value);
            }
        }
    }

    /** Runs a query with its "?" arguments bound by type (integers as integers, text as text). */
    public Cursor rawQuery(String sql, final Object[] args) {
        ActiveAndroid.log(sql);
        return ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                    SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    /** Runs an UPDATE or DELETE with bound arguments; returns the number of rows it changed. */
    public int executeUpdateDelete(String sql, Object[] args) {
        ActiveAndroid.log(sql);
        SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Runs a SELECT over this table and loads every row into its model object. */
    public <T extends Model> List<T> query(String sql, Object[] args) {
        return query(sql, args, new HashMap<String, Model>());
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql, Object[] args, Map<String, Model> loaded) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                result.add((T) load(cursor, loaded));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Loads the row with this id (or null), sharing the instances already loaded by the same query. */
    private Model loadById(long id, Map<String, Model> loaded) {
        Model known = loaded.get(key(type, id));
        if (known != null) {
            return known;
        }
        List<Model> rows = query("SELECT * FROM " + quote(tableName) + " WHERE " + quote(idName) + " = ?",
                new Object[] {id}, loaded);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + "#" + id;
    }

    private Model load(Cursor cursor, Map<String, Model> loaded) {
        int idIndex = cursor.getColumnIndex(idName);
        Long id = idIndex < 0 || cursor.isNull(idIndex) ? null : cursor.getLong(idIndex);
        if (id != null) {
            Model known = loaded.get(key(type, id));
            if (known != null) {
                return known;
            }
        }
        // The object already known for the row is refreshed from it, as the real library does.
        Model model = id != null ? ActiveAndroid.getEntity(type, id) : null;
        if (model == null) {
            model = newInstance();
            model.setId(id);
        }
        if (id != null) {
            // Registered before the fields are read, so a row that refers to itself ends the recursion.
            loaded.put(key(type, id), model);
        }
        try {
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index < 0) {
                    continue;
                }
                Class<?> t = column.field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        column.field.set(model, null);
                    }
                    continue;
                }
                column.field.set(model, readValue(cursor, index, t, loaded));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ActiveAndroid.addEntity(model);
        return model;
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Cursor cursor, int index, Class<?> t, Map<String, Model> loaded) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == byte[].class) {
            return cursor.getBlob(index);
        }
        if (Model.class.isAssignableFrom(t)) {
            return get((Class<? extends Model>) t).loadById(cursor.getLong(index), loaded);
        }
        throw new IllegalArgumentException("ActiveAndroid stand-in: unsupported column type " + t.getName());
    }

    private Model newInstance() {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ActiveAndroid stand-in: " + type.getName()
                    + " needs a no-argument constructor", e);
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }
    }
}
