package com.syviria.mobikid.androidlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.KidHomeTest;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.GuardHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An INSTALL_SHORTCUT broadcast puts the shortcut into a free cell and onto the kid's home screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallShortcutTest {

    private Activity launcher;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void kidHome() throws Exception {
        Host.markSetupDone();
        GuardHost.install("com.example.chat", "Chat");
        launcher = Host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(Host.app(), LauncherActivity.class));
    }

    private static void install(String name, Intent target, String iconPackage) {
        Intent broadcast = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra("duplicate", false);
        if (iconPackage != null) {
            broadcast.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(Host.app(), R.drawable.ic_launcher));
            ((Intent.ShortcutIconResource) broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).packageName = iconPackage;
        }
        Host.app().sendBroadcast(broadcast);
        Host.settle(2000);
    }

    private static Intent call() {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Host.PHONE));
    }

    /** Each placed shortcut as "screen:x,y", in insertion order. */
    private static String cells() {
        StringBuilder cells = new StringBuilder();
        try (Cursor c = Host.app().getContentResolver().query(Favorites.getContentUri(Host.app()), null, null, null, Favorites._ID)) {
            while (c.moveToNext()) {
                cells.append(c.getInt(c.getColumnIndex(Favorites.SCREEN))).append(':').append(c.getInt(c.getColumnIndex(Favorites.CELLX)))
                        .append(',').append(c.getInt(c.getColumnIndex(Favorites.CELLY))).append(' ');
            }
        }
        return cells.toString().trim();
    }

    private static void fill(int screen) {
        for (int x = 0; x < AndroidLauncherFragment.cellCountX; x++) {
            for (int y = 0; y < AndroidLauncherFragment.cellCountY; y++) {
                ContentValues values = new ContentValues();
                values.put(Favorites.SCREEN, screen);
                values.put(Favorites.CELLX, x);
                values.put(Favorites.CELLY, y);
                values.put(Favorites.SPANX, 1);
                values.put(Favorites.SPANY, 1);
                values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
                Host.app().getContentResolver().insert(Favorites.getContentUri(Host.app(), false), values);
            }
        }
    }

    @Test
    public void broadcastPutsTheShortcutOnTheHomeScreen() {
        install("Call Mum", call(), null);

        assertEquals("0:0,0", cells());
        assertTrue(KidHomeTest.labels(launcher).contains("Call Mum"));
    }

    @Test
    public void aSecondCopyIsRefusedAndTheNextShortcutTakesTheNextFreeCell() {
        install("Call Mum", call(), null);
        install("Call Mum", call(), null);
        assertEquals(launcher.getString(R.string.shortcut_exists, "Call Mum"), ShadowToast.getTextOfLatestToast());

        install("Call Dad", new Intent(Intent.ACTION_CALL, Uri.parse("tel:600100201")), null);
        assertEquals("0:0,0 0:1,0", cells());
    }

    @Test
    public void aFullScreenSendsTheShortcutToTheNextAndNoRoomAnywhereIsOutOfSpace() {
        fill(0);
        install("Call Mum", call(), null);
        assertTrue(cells().endsWith("1:0,0"));

        for (int screen = 1; screen < 5; screen++) {
            fill(screen);
        }
        String before = cells();
        install("Call Dad", new Intent(Intent.ACTION_CALL, Uri.parse("tel:600100201")), null);
        assertEquals(before, cells());
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortcutOfAnAppTheParentDidNotAllowIsNotPlaced() {
        install("Chat", Host.app().getPackageManager().getLaunchIntentForPackage("com.example.chat"), "com.example.chat");

        assertEquals("", cells());
        assertFalse(KidHomeTest.labels(launcher).contains("Chat"));
    }
}
