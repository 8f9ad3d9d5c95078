package com.syviria.mobikid.androidlauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.MainManager;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.applist.AppListManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the kid's home screen shows: the allowed apps of the MainManager's app list, then the
 * shortcuts placed in the favorites whose app is not already shown. Registered by LauncherActivity
 * for package changes: a removed package takes its shortcuts with it, and every change refreshes
 * the home screen (the app list itself is reloaded by the service's new-app watcher).
 */
public class LauncherModel extends BroadcastReceiver {
    private Context context;
    private LauncherAdapter adapter;
    private AndroidLauncherFragment fragment;
    private MainManager mainManager;

    public LauncherModel(Context context, LauncherAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public final LauncherAdapter getAdapter() {
        return this.adapter;
    }

    public final void setFragment(AndroidLauncherFragment fragment) {
        this.fragment = fragment;
    }

    public final void setMainManager(MainManager mainManager) {
        this.mainManager = mainManager;
    }

    /**
     * Gives the adapter the current items. Runs on the UI thread.
     */
    final void bindItems() {
        if (this.adapter != null) {
            this.adapter.setItems(loadItems());
        }
    }

    /**
     * The allowed apps in the order of the app list, each package once, then the home screen's
     * shortcuts whose app is not among them.
     */
    private List<Object> loadItems() {
        List<Object> items = new ArrayList<>();
        Set<String> shown = new HashSet<>();
        AppListManager list = this.mainManager != null ? this.mainManager.getApplicationsList() : null;
        List<AppEntry> apps = list != null ? list.getApplications() : null;
        if (apps != null) {
            for (AppEntry app : apps) {
                if (app != null && app.getPackageName() != null && shown.add(app.getPackageName())) {
                    items.add(app);
                }
            }
        }
        for (ShortcutInfo shortcut : loadShortcuts(this.context)) {
            String target = shortcut.getTargetPackage();
            if (target == null || !shown.contains(target)) {
                items.add(shortcut);
            }
        }
        return items;
    }

    /**
     * Reads the applications and shortcuts placed on the home screen itself, in screen and cell
     * order.
     */
    private static List<ShortcutInfo> loadShortcuts(Context context) {
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Favorites.getContentUri(context), null,
                    Favorites.CONTAINER + "=?", new String[]{String.valueOf(Favorites.CONTAINER_DESKTOP)},
                    Favorites.SCREEN + "," + Favorites.CELLY + "," + Favorites.CELLX);
            while (c != null && c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
                if (itemType != Favorites.ITEM_TYPE_APPLICATION && itemType != Favorites.ITEM_TYPE_SHORTCUT) {
                    continue;
                }
                try {
                    ShortcutInfo info = new ShortcutInfo();
                    info.id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
                    info.itemType = itemType;
                    info.container = Favorites.CONTAINER_DESKTOP;
                    info.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                    info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(Favorites.INTENT)), 0);
                    info.screen = c.getInt(c.getColumnIndexOrThrow(Favorites.SCREEN));
                    info.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
                    info.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
                    info.iconPackage = c.getString(c.getColumnIndexOrThrow(Favorites.ICON_PACKAGE));
                    info.iconResource = c.getString(c.getColumnIndexOrThrow(Favorites.ICON_RESOURCE));
                    info.icon = loadIcon(context, info);
                    shortcuts.add(info);
                } catch (Throwable badRow) {
                    // a row that cannot be read is skipped
                }
            }
        } catch (Throwable e) {
            // no favorites available, only the apps are shown
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shortcuts;
    }

    /**
     * The icon named by the installing app, else the icon of the activity the intent starts, else
     * the launcher's own icon.
     */
    private static android.graphics.drawable.Drawable loadIcon(Context context, ShortcutInfo info) {
        PackageManager pm = context.getPackageManager();
        if (info.iconPackage != null && info.iconResource != null) {
            try {
                Resources resources = pm.getResourcesForApplication(info.iconPackage);
                int id = resources.getIdentifier(info.iconResource, null, null);
                if (id != 0) {
                    return resources.getDrawable(id);
                }
            } catch (Throwable ignored) {
            }
        }
        try {
            return pm.getActivityIcon(info.intent);
        } catch (Throwable ignored) {
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_launcher);
    }

    /**
     * Places the shortcut of an INSTALL_SHORTCUT broadcast (its name, intent and icon extras) in
     * the given cell of the home screen. With notify true the home screen follows at once through
     * its observer of the favorites.
     */
    public void launchApp(Activity activity, Intent data, CellPosition item, boolean notify) {
        Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcutIntent == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = Favorites.ITEM_TYPE_SHORTCUT;
        info.container = Favorites.CONTAINER_DESKTOP;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = shortcutIntent;
        if (item != null) {
            info.screen = item.screen;
            info.cellX = item.cellX;
            info.cellY = item.cellY;
        }
        Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (extra instanceof Intent.ShortcutIconResource) {
            info.iconPackage = ((Intent.ShortcutIconResource) extra).packageName;
            info.iconResource = ((Intent.ShortcutIconResource) extra).resourceName;
        }
        ContentValues values = new ContentValues();
        values.put(Favorites.TITLE, info.title != null ? info.title.toString() : null);
        values.put(Favorites.INTENT, info.intent.toUri(0));
        values.put(Favorites.CONTAINER, info.container);
        values.put(Favorites.SCREEN, info.screen);
        values.put(Favorites.CELLX, info.cellX);
        values.put(Favorites.CELLY, info.cellY);
        values.put(Favorites.SPANX, info.spanX);
        values.put(Favorites.SPANY, info.spanY);
        values.put(Favorites.ITEM_TYPE, info.itemType);
        values.put(Favorites.ICON_PACKAGE, info.iconPackage);
        values.put(Favorites.ICON_RESOURCE, info.iconResource);
        activity.getContentResolver().insert(Favorites.getContentUri(activity, notify), values);
    }

    /**
     * Moves an item to another container (a folder or the desktop) and cell.
     */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen,
                                          int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put(Favorites.CONTAINER, container);
        values.put(Favorites.SCREEN, screen);
        values.put(Favorites.CELLX, cellX);
        values.put(Favorites.CELLY, cellY);
        context.getContentResolver().update(Favorites.getContentUri(context, item.id, true), values, null, null);
    }

    /**
     * @return true when a shortcut with this title and intent is on the home screen already
     */
    public static boolean shortcutExists(Context context, String title, Intent intent) {
        Cursor c = context.getContentResolver().query(Favorites.getContentUri(context),
                new String[]{Favorites.TITLE, Favorites.INTENT},
                Favorites.TITLE + "=? and " + Favorites.INTENT + "=?",
                new String[]{title, intent.toUri(0)}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Removes the shortcuts with this title and intent, only the first one when all is false.
     */
    static void deleteShortcuts(Context context, String title, Intent intent, boolean all) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(Favorites.getContentUri(context), new String[]{Favorites._ID},
                Favorites.TITLE + "=? and " + Favorites.INTENT + "=?",
                new String[]{title, intent.toUri(0)}, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                resolver.delete(Favorites.getContentUri(context, c.getLong(0), true), null, null);
                if (!all) {
                    break;
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Removes the home screen's shortcuts that start an app of the removed package.
     */
    private static void deletePackageShortcuts(Context context, String packageName) {
        for (ShortcutInfo shortcut : loadShortcuts(context)) {
            if (packageName.equals(shortcut.getTargetPackage())) {
                context.getContentResolver().delete(Favorites.getContentUri(context, shortcut.id, true), null, null);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && intent.getData() != null) {
                deletePackageShortcuts(context, intent.getData().getSchemeSpecificPart());
            }
        } catch (Throwable e) {
            // the shortcuts stay until the next change
        }
        AndroidLauncherFragment launcher = this.fragment;
        if (launcher != null) {
            launcher.refresh();
        }
    }

    /**
     * Lets go of the home screen; the adapter is released by its owner.
     */
    public void release() {
        this.fragment = null;
        this.mainManager = null;
        this.adapter = null;
    }
}
