package com.syviria.mobikid.androidlauncher;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The favorites table of LauncherProvider: the shortcuts and folders placed on the home screen.
 * Its authority is the application package followed by ".launcher.settings".
 */
public final class Favorites implements BaseColumns {
    public static final String TITLE = "title";
    /** The intent as Intent.toUri(0). */
    public static final String INTENT = "intent";
    public static final String CONTAINER = "container";
    public static final String SCREEN = "screen";
    public static final String CELLX = "cellX";
    public static final String CELLY = "cellY";
    public static final String SPANX = "spanX";
    public static final String SPANY = "spanY";
    public static final String ITEM_TYPE = "itemType";
    public static final String ICON_PACKAGE = "iconPackage";
    public static final String ICON_RESOURCE = "iconResource";

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_USER_FOLDER = 2;

    /** Container of the items placed on the home screen itself. */
    public static final long CONTAINER_DESKTOP = -100;

    static final String TABLE_NAME = "favorites";
    /** Query parameter; "false" keeps a change from notifying the observers. */
    static final String PARAMETER_NOTIFY = "notify";

    private Favorites() {
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".launcher.settings/" + TABLE_NAME);
    }

    static Uri getContentUri(Context context, boolean notify) {
        return getContentUri(context).buildUpon()
                .appendQueryParameter(PARAMETER_NOTIFY, String.valueOf(notify)).build();
    }

    static Uri getContentUri(Context context, long id, boolean notify) {
        return ContentUris.withAppendedId(getContentUri(context), id).buildUpon()
                .appendQueryParameter(PARAMETER_NOTIFY, String.valueOf(notify)).build();
    }
}
