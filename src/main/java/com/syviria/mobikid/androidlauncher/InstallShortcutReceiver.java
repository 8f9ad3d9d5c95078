/*
 * Handles shortcut-install broadcasts by finding a free 1x1 cell on a workspace screen and posting
 * an AppShortcut event with the shortcut's name, intent data and position on the default EventBus.
 * onReceive tries the current screen first, then screens 0 through 4 in order. installShortcut
 * returns false only when the screen has no free cell or an exception is thrown, and that moves
 * the search on to the next screen. findFreeCell builds an occupancy grid from the favorites rows
 * stored for the screen and asks CellLayout for a vacant cell. The cellXY array is shared across
 * calls and holds the last cell found.
 */
package com.syviria.mobikid.androidlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.widget.Toast;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launchdata.AppShortcut;
import com.syviria.mobikid.model.applist.AppEntry;

/**
 * Receives notifications when applications's shortcuts are installed.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = FrameworkConfig.DEBUG;

    private final int[] cellXY = new int[2];

    private boolean installShortcut(Context context, Intent data,
                                    int screen) {
        try {
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

            // findFreeCell writes the chosen column and row into cellXY, and those values are read
            // only when it returns true.
            if (findFreeCell(context, cellXY, screen)) {
                // Try adding to the workspace screen incoming from the call, if
                // it is free there.
                CellPosition item = new CellPosition();
                item.cellX = cellXY[0];
                item.cellY = cellXY[1];
                item.screen = screen;

                Intent shortcutIntent = data.getParcelableExtra(
                        Intent.EXTRA_SHORTCUT_INTENT);

                // A default action is set before the duplicate check, so that check compares
                // against ACTION_VIEW rather than a null action.
                if (shortcutIntent.getAction() == null) {
                    shortcutIntent.setAction(Intent.ACTION_VIEW);
                }

                // Duplicates are allowed unless the sender sets the "duplicate" extra to false. A
                // refused duplicate still returns true, so no other screen is tried.
                if ((data.getBooleanExtra("duplicate", true) == false)
                        && LauncherModel.shortcutExists(context, name, shortcutIntent)) {
                    final String message = context.getString(R.string.shortcut_exists, name);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    return true; // abort
                }

                LauncherApplication application = (LauncherApplication) context.getApplicationContext();

                boolean add = true;

                if (application != null && application.model != null) {

                    Intent.ShortcutIconResource iconResource = null;
                    Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                    if ((extra != null) && (extra instanceof Intent.ShortcutIconResource)) {
                        iconResource = (Intent.ShortcutIconResource) extra;
                    }

                    // The package used to look up the app comes only from the icon-resource extra;
                    // without that extra, the lookup is made with a null package.
                    String pkg = iconResource != null ? iconResource.packageName : null;

                    AppEntry entry = application.model.findApp(pkg);

                    // The shortcut is dropped silently when its app is known, not pinned and its
                    // limiter is disabled. True is still returned, so the other screens are not
                    // tried either.
                    if (entry != null && !entry.isPinned() && !entry.getLimiter().isEnabled()) {
                        add = false;
                    }
                }

                if (add) {
                    de.greenrobot.event.EventBus.getDefault().post(new AppShortcut(name, data, item, true));
                }

                return true;
            } else {
                // This toast appears once for each full screen tried, so a broadcast that finds
                // every screen full can show it several times.
                Toast.makeText(context, context.getString(R.string.out_of_space),
                        Toast.LENGTH_SHORT).show();

                return false;
            }
        } catch (final Throwable e) {
            // installation failed
        }

        // Reached only after an exception, so a failure is treated like a full screen and
        // onReceive moves on to the next one.
        return false;
    }

    static public boolean findFreeCell(Context context, int[] xy, int screen) {
        // The grid holds cellCountX by cellCountY flags, all false until a stored item marks the
        // cells it covers.
        final boolean[][] occupied = new boolean[AndroidLauncherFragment.cellCountX][AndroidLauncherFragment.cellCountY];

        try {
            final Cursor c =
                    context.getContentResolver().query(
                            Favorites.getContentUri(context),
                            new String[]{
                                    "cellX",
                                    "cellY",
                                    "spanX",
                                    "spanY"
                            }, "screen=?",
                            new String[]{String.valueOf(screen)},
                            null);

            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");

            try {
                while (c.moveToNext()) {
                    int cellX = c.getInt(cellXIndex);
                    int cellY = c.getInt(cellYIndex);
                    int spanX = c.getInt(spanXIndex);
                    int spanY = c.getInt(spanYIndex);

                    // Spans are clipped at the grid edge. For example, an item at cellX 3 with
                    // spanX 2 on a 4-column grid marks only column 3.
                    for (int x = cellX; x < cellX + spanX && x < AndroidLauncherFragment.cellCountX; x++) {
                        for (int y = cellY; y < cellY + spanY && y < AndroidLauncherFragment.cellCountY; y++) {
                            occupied[x][y] = true;
                        }
                    }

                }
            } catch (Exception e) {
                // A read error while walking the rows reports no free cell, rather than searching
                // a partly filled grid.
                return false;
            } finally {
                c.close();
            }
        } catch (Throwable e) {
            // query failed, search the grid as it is
        }

        // When the query or a column lookup failed, the grid is still all false, so the search
        // runs over an empty grid.
        return CellLayout.findVacantCell(xy, 1, 1, AndroidLauncherFragment.cellCountX, AndroidLauncherFragment.cellCountY, occupied);
    }


    @Override
    public void onReceive(Context context, Intent data) {
        if (DEBUG) {
            new StringBuilder("onReceiver - ").append(data.getAction());
        }

        // Both the standard launcher install action and this app's own action are handled; any
        // other action is ignored.
        if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction()) ||
                "com.syviria.mobikid.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            // Try using it on the current screen
            int screen = AndroidLauncherFragment.getCurrentScreen();

            if (!installShortcut(context, data, screen)) {
                // Try finding an empty cell on other screen from first to last
                for (int i = 0; i < 5; i++) {
                    // The screen already tried is skipped, and the loop stops at the first screen
                    // that accepts or aborts. For example, if current screen 2 is full, screens 0,
                    // 1, 3 and 4 are tried in that order.
                    if (i != screen && installShortcut(context, data, i)) {
                        break;
                    }
                }
            }
        }
    }
}
