package com.syviria.mobikid.androidlauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Keeps the home screen's favorites in the database "launcher.db". Addresses are
 * content://AUTHORITY/favorites and content://AUTHORITY/favorites/ID; every change notifies the
 * observers of the table unless the address carries notify=false.
 */
public class LauncherProvider extends ContentProvider {
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        this.openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        Selection args = new Selection(uri, null, null);
        return TextUtils.isEmpty(args.where)
                ? "vnd.android.cursor.dir/" + Favorites.TABLE_NAME
                : "vnd.android.cursor.item/" + Favorites.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Selection args = new Selection(uri, selection, selectionArgs);
        Cursor cursor = this.openHelper.getReadableDatabase().query(Favorites.TABLE_NAME,
                projection, args.where, args.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        new Selection(uri, null, null);
        long rowId = this.openHelper.getWritableDatabase().insert(Favorites.TABLE_NAME, null, values);
        if (rowId < 0) {
            return null;
        }
        sendNotify(uri);
        return ContentUris.withAppendedId(Favorites.getContentUri(getContext()), rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Selection args = new Selection(uri, selection, selectionArgs);
        int count = this.openHelper.getWritableDatabase().delete(Favorites.TABLE_NAME, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Selection args = new Selection(uri, selection, selectionArgs);
        int count = this.openHelper.getWritableDatabase().update(Favorites.TABLE_NAME, values,
                args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    private void sendNotify(Uri uri) {
        if (!"false".equals(uri.getQueryParameter(Favorites.PARAMETER_NOTIFY))) {
            getContext().getContentResolver().notifyChange(Favorites.getContentUri(getContext()), null);
        }
    }

    /**
     * The where clause of an address: the table must be the favorites, and a row id in the address
     * becomes "_id=?" with the id as its first argument.
     */
    private static final class Selection {
        final String where;
        final String[] args;

        Selection(Uri uri, String selection, String[] selectionArgs) {
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty() || !Favorites.TABLE_NAME.equals(segments.get(0)) || segments.size() > 2) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            if (segments.size() == 1) {
                this.where = selection;
                this.args = selectionArgs;
            } else {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
                }
                this.where = Favorites._ID + "=?";
                this.args = new String[]{String.valueOf(Long.parseLong(segments.get(1)))};
            }
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + Favorites._ID + " INTEGER PRIMARY KEY,"
                    + Favorites.TITLE + " TEXT,"
                    + Favorites.INTENT + " TEXT,"
                    + Favorites.CONTAINER + " INTEGER,"
                    + Favorites.SCREEN + " INTEGER,"
                    + Favorites.CELLX + " INTEGER,"
                    + Favorites.CELLY + " INTEGER,"
                    + Favorites.SPANX + " INTEGER,"
                    + Favorites.SPANY + " INTEGER,"
                    + Favorites.ITEM_TYPE + " INTEGER,"
                    + Favorites.ICON_PACKAGE + " TEXT,"
                    + Favorites.ICON_RESOURCE + " TEXT"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
