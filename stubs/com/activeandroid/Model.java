/* Stand-in for ActiveAndroid's Model (com.activeandroid.Model), the base of the @Table classes: save() inserts the
 * row (or updates it once it has an id), delete() removes it; the table comes from the class's annotations
 * (TableInfo). Two models are equal when they are rows of the same class with the same id. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long id;

    public Model() {
    }

    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    /** Inserts this model as a new row, or updates its row; returns the row id. */
    public Long save() {
        TableInfo info = TableInfo.get(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toValues(this);
        if (id != null) {
            ActiveAndroid.log("UPDATE " + info.getTableName() + " id " + id + ": " + values);
            int changed = db.update(TableInfo.quote(info.getTableName()), values,
                    TableInfo.quote(info.getIdName()) + " = ?", new String[] {id.toString()});
            if (changed > 0) {
                return id;
            }
            // The row was deleted meanwhile: write it again under the same id.
            values.put(info.getIdName(), id);
        }
        ActiveAndroid.log("INSERT " + info.getTableName() + ": " + values);
        id = db.insertOrThrow(TableInfo.quote(info.getTableName()), null, values);
        ActiveAndroid.addEntity(this);
        return id;
    }

    /** Removes this model's row. The object keeps its id, so a later save() writes the row again. */
    public void delete() {
        if (id == null) {
            return;
        }
        TableInfo info = TableInfo.get(getClass());
        info.executeUpdateDelete("DELETE FROM " + TableInfo.quote(info.getTableName()) + " WHERE "
                + TableInfo.quote(info.getIdName()) + " = ?", new Object[] {id});
        ActiveAndroid.removeEntity(this);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass() || id == null) {
            return false;
        }
        return id.equals(((Model) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : getClass().hashCode() * 31 + id.hashCode();
    }
}
