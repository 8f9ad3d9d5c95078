package com.syviria.mobikid.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.AndroidLauncherFragment;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.appstate.AppStateLevel;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.newconfiguration.AppAdmin;
import com.syviria.mobikid.throttle.RequestThrottle;
import com.syviria.mobikid.throttle.RequestWorker;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;

/**
 * The state the parent's setup leaves on the kid's phone (account with a kid on the backend stand-in, PIN, permissions,
 * device admin, setup done), the kid home screen started from LauncherActivity as HOME with its service bound, and the
 * parent's taps: the app's own tile, the PIN pad, a row or button found by its text.
 */
public final class ParentSettings {

    private ParentSettings() {
    }

    /**
     * The kid's phone after the parent's setup (Host.markSetupDone: account, kid, PIN, permissions, kid mode on),
     * with what the setup's other steps leave too: the session that the allowed-apps step stores and this app as the
     * active device admin (the hub's device-admin step). Returns the kid's id on the stand-in.
     */
    public static int setupDone() {
        Context app = Host.app();
        int kidId = Host.markSetupDone();
        newProcess();
        Account account = AccountStorage.load(app);
        UserSession session = new UserSession(account.getLogin());
        session.setParentId(account.getParentId());
        session.setKidId(account.getKidId());
        SessionStore.save(app, session);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, AppAdmin.class));
        return kidId;
    }

    /**
     * Starts LauncherActivity as HOME: the kid home screen, which the system's usage events then report in front, as
     * the guarding service watches them. Returns once the service's first check of it has asked the stand-in for the
     * master lock and the home screen is in front with no dialog over it (a re-login's progress dialog may show first).
     */
    public static LauncherActivity kidHome() {
        Context app = Host.app();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, LauncherActivity.class);
        LauncherActivity activity = (LauncherActivity) Host.start(home);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(app.getPackageName()).setClass(LauncherActivity.class.getName())
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        Host.settleUntil(() -> !RequestThrottle.isReady(), 10000);
        Host.settleUntil(() -> top(activity) instanceof AndroidLauncherFragment && !dialogShowing(), 15000);
        return activity;
    }

    /**
     * The master-lock worker of this test's process: RequestThrottle keeps it in static fields, which Robolectric keeps
     * from one test to the next, and the guarding services of earlier tests still poll and would start it for
     * themselves; here it is started for the service that this test's kid home binds, with no answer yet.
     */
    private static void newProcess() {
        endWorker();
        RequestWorker worker = new RequestWorker(Host.bindable(MobikidService.class));
        worker.start();
        Host.settleUntil(() -> handlerOf(worker) != null, 5000);
        setThrottle("worker", worker);
        setThrottle("lastRequestTime", 0L);
        setThrottle("lastResult", 0);
        setThrottle("pending", false);
    }

    /**
     * The end of this test's process (call it @After): its master-lock worker stopped, and the master lock off in the
     * state that stays for the next test.
     */
    public static void processEnds() {
        endWorker();
        setThrottle("lastResult", 0);
        setThrottle("pending", false);
        AppStateLevel.INSTANCE.removeFlag(16);
    }

    /** Quits the worker's looper thread, which would otherwise run on into later tests. */
    private static void endWorker() {
        try {
            Field field = RequestThrottle.class.getDeclaredField("worker");
            field.setAccessible(true);
            Object worker = field.get(null);
            if (worker != null) {
                if (handlerOf(worker) != null) {
                    handlerOf(worker).getLooper().quit();
                }
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The worker's handler, which its thread makes once its looper is prepared. */
    private static Handler handlerOf(Object worker) {
        try {
            Field handler = RequestWorker.class.getDeclaredField("handler");
            handler.setAccessible(true);
            return (Handler) handler.get(worker);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setThrottle(String name, Object value) {
        try {
            Field field = RequestThrottle.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the kid home screen through the PIN pad (the app's own tile) to the parent's settings. */
    public static void openSettings(LauncherActivity home) {
        tap(home, "Mobikid");
        enterPin(home, Host.PIN);
    }

    /** Types the digits on the PIN pad in front and taps the pad to submit them. */
    public static void enterPin(Activity activity, String pin) {
        View root = activity.getWindow().getDecorView();
        int[] keys = {R.id.pad_0, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7,
                R.id.pad_8, R.id.pad_9};
        for (char c : pin.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
            Host.settle(200);
        }
        root.findViewById(R.id.pin_pad_root).performClick();
        Host.settle(500);
    }

    /**
     * Taps the row or button showing this text: in the dialog in front if there is one, else on the screen in front,
     * scrolling its list (RecyclerView or ListView) to the row first, and giving the screen up to 5 s to show it.
     */
    public static void tap(Activity activity, String text) {
        View view = null;
        for (int pos = 0; view == null && pos < 50; pos++) {
            Fragment top = top(activity);
            View root = top != null && top.getView() != null ? top.getView() : activity.getWindow().getDecorView();
            if (dialogShowing()) {
                root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            }
            view = find(root, text);
            if (view == null) {
                scrollTo(root, pos);
                Host.settle(100);
            }
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + activity + " "
                    + ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                list.performItemClick(row, list.getPositionForView(row), 0);
                Host.settle(500);
                return;
            }
            if (row.getParent() instanceof RecyclerView || row.hasOnClickListeners()) {
                row.performClick();
                Host.settle(500);
                return;
            }
        }
        view.performClick();
        Host.settle(500);
    }

    private static void scrollTo(View root, int pos) {
        if (root instanceof RecyclerView) {
            ((RecyclerView) root).scrollToPosition(pos);
        } else if (root instanceof android.widget.ListView) {
            ((android.widget.ListView) root).setSelection(pos);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollTo(((ViewGroup) root).getChildAt(i), pos);
            }
        }
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    public static Fragment top(Activity activity) {
        Fragment top = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                top = f;
            }
        }
        return top;
    }

    /** The first view under root showing this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
