package com.syviria.mobikidbrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.GuardHost;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;

import org.mozilla.gecko.Tabs;


/**
 * The browser tests' part of the host: the device in kid mode (Host.markSetupDone, plus the session that the setup's
 * allowed-apps sync stores), the launcher started as HOME (it sets up the app's model, which the browser uses), then
 * BrowserActivity started through its intent; and the user's taps and typing.
 */
final class KidBrowser {

    private KidBrowser() {
    }

    /** Kid mode as the end of the setup leaves it; returns the kid's id on the server stand-in. */
    static int kidMode() {
        int kid = Host.markSetupDone();
        Account account = AccountStorage.load(Host.app());
        UserSession session = new UserSession(account.getLogin());
        session.setParentId(account.getParentId());
        session.setKidId(account.getKidId());
        SessionStore.save(Host.app(), session);
        return kid;
    }

    /** The launcher up as HOME, then the browser started with the intent. */
    static BrowserActivity start(Intent intent) {
        Host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(Host.app(), LauncherActivity.class));
        final LauncherApplication app = (LauncherApplication) Host.app();
        waitFor(30000, new Condition() {
            @Override
            public boolean met() {
                return app.model != null;
            }
        });
        BrowserActivity browser = (BrowserActivity) Host.start(intent.setClass(Host.app(), BrowserActivity.class));
        waitFor(10000, new Condition() {
            @Override
            public boolean met() {
                return Tabs.d().b() != null && Tabs.d().b().y() == 2;
            }
        });
        return browser;
    }

    /**
     * The answer of the time server that ServerTime asks (an outside NTP server the sandbox cannot reach): synced,
     * reading the device's time, from now on running with SystemClock. Time limits are only counted on a synced clock.
     */
    static void timeServerSays() {
        GuardHost.setServerTime("syncedTime", System.currentTimeMillis() + DataManager.getTimezoneOffsetMillis());
        GuardHost.setServerTime("elapsedBase", SystemClock.elapsedRealtime());
        GuardHost.setServerTime("synced", true);
    }

    interface Condition {
        boolean met();
    }

    /**
     * Runs the app until the condition holds or ms of real time are up (the app's own threads work in real time, its
     * main looper's clock runs some five times faster); returns whether it holds.
     */
    static boolean waitFor(long ms, Condition condition) {
        long end = System.nanoTime() + ms * 1000000L;
        while (!condition.met() && System.nanoTime() < end) {
            Host.settle(100);
        }
        return condition.met();
    }

    static void click(View view) {
        view.performClick();
        Host.settle(500);
    }

    /** Types the text into the URL bar and presses Go. */
    static void go(BrowserActivity browser, String text) {
        click(browser.findViewById(R.id.url_text));
        TextView edit = (TextView) browser.findViewById(R.id.url_edit_text);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        Host.settle(1000);
    }

    /** The URL the selected tab shows. */
    static String url() {
        return Tabs.d().b().f();
    }

    /** Lets the screen draw some frames, as the display would (drawer and list animations run on them). */
    static void frames(BrowserActivity browser) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            browser.getWindow().getDecorView().draw(new Canvas(bitmap));
            Host.settle(50);
        }
    }

    /** Opens the drawer with the menu button and taps its row. */
    static void drawer(BrowserActivity browser, int row) {
        click(browser.findViewById(R.id.menu_button));
        frames(browser);
        click(row(list(browser, R.id.browser_settings_list), row));
        frames(browser);
    }

    /** The list with the id, laid out on the screen. */
    static RecyclerView list(BrowserActivity browser, int id) {
        RecyclerView list = (RecyclerView) browser.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The row of the list at the position. */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a button of the blockade's menu (its circle carries the click listener). */
    static void tapFab(View fabButton) {
        ViewGroup button = (ViewGroup) fabButton;
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i).hasOnClickListeners()) {
                button.getChildAt(i).performClick();
                break;
            }
        }
        Host.settle(1000);
    }
}
