package com.syviria.mobikid.launcher.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.R;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.push_notifications.PushNotificationsIntentService;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The host's side of what the kid and the parent do in kid mode: a new app, taps on the block screen, a push. */
public final class KidHost {

    private KidHost() {
    }

    /** Kid mode (must be on) started from HOME: the launcher, once the service it binds holds the app list. */
    public static LauncherActivity kidHome() {
        LauncherActivity launcher = (LauncherActivity) Host.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClass(Host.app(), LauncherActivity.class));
        MobikidService service = Host.bindable(MobikidService.class);
        Host.settleUntil(() -> service.getDataManager() != null && service.getDataManager().getAppMap().size() > 1,
                20000);
        return launcher;
    }

    /**
     * The session that the setup's allowed-apps step stores (AppsSyncTask: login and kid of the saved account), which
     * the settings screens and the site rules read.
     */
    public static void session() {
        Account account = AccountStorage.load(Host.app());
        UserSession session = new UserSession(account.getLogin());
        session.setKidId(account.getKidId());
        SessionStore.save(Host.app(), session);
    }

    /** A new app is installed while kid mode runs: the package manager knows it and the system says so. */
    public static void added(String pkg, String label) throws Exception {
        GuardHost.install(pkg, label);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Host.settle(1000);
    }

    /** A new app installed while kid mode runs, then opened: the block screen that offers to ask for it, or null. */
    public static Blockade newAppInFront(String pkg) throws Exception {
        added(pkg, pkg);
        GuardHost.toFront(pkg);
        return GuardHost.blockadeSaying(Host.app().getString(R.string.message_reset));
    }

    /** A tap on a button of a FAB menu (its round part). */
    public static void tap(View fabButton) {
        ((ViewGroup) fabButton).getChildAt(1).performClick();
        Host.settle(500);
    }

    /** Types the PIN on the pin pad under root, a key at a time, then taps the pad to submit it. */
    public static void enterPin(View root, String pin) {
        int[] keys = {R.id.pad_0, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7,
                R.id.pad_8, R.id.pad_9};
        for (char digit : pin.toCharArray()) {
            root.findViewById(keys[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        root.findViewById(R.id.pin_pad_root).performClick();
        Host.settle(500);
    }

    /**
     * A push message as the push host delivers it: the GCM RECEIVE broadcast with the extras (key, value ...), which
     * the app's receiver turns into a start of its intent service; that service is then run as Robolectric would.
     */
    public static void push(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        Host.app().sendBroadcast(message);
        Host.settle(100);
        for (Intent started; (started = shadowOf(Host.app()).getNextStartedService()) != null; ) {
            if (PushNotificationsIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(PushNotificationsIntentService.class, started).create().startCommand(0, 1);
            }
        }
        Host.settle(1000);
    }

    /** The registration id the app got from the push host (what the host puts in its messages as reg_id). */
    public static String registrationId() {
        return Host.app().getSharedPreferences("psuhNotif", 0).getString("registration_id", null);
    }
}
