package com.syviria.mobikid.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.fragments.splash.SplashFragment;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launcher.service.accesibility.helpers.AccessPreferences;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.pin.PinStore;
import com.syviria.mobikid.model.watchdog.WatchDogService;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.newconfiguration.DefaultAppManager;
import com.syviria.mobikid.permission.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import server.BackendServer;

/**
 * The host's part, as Android would play it under Robolectric: the backend stand-in on loopback with the app pointed
 * at it, an activity started through its own intent and taken through its lifecycle, the activities it starts in turn
 * followed, the main looper run while the app's own threads work, and the screen written as a PNG.
 */
public final class Host {

    private static BackendServer server;

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and points the app at it (before the app reads its root URL). */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mobikid.server", server.getRootUrl());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The parent's phone and password (the login on the stand-in), the kid and the local PIN that markSetupDone leaves. */
    public static final String PHONE = "600100200";
    public static final String PASSWORD = "5678";
    public static final String PIN = "1234";
    public static final String KID_NAME = "Ala";

    /**
     * What the parent's finished setup and the restart after it leave behind, each written by the app's own code that
     * the setup runs: tutorial seen and regulations accepted; the parent's account on the backend stand-in (PHONE,
     * PASSWORD), paid for, with one kid (KID_NAME), that login and kid stored as the login and kid screens store them; the
     * kid-mode PIN (PIN); the permissions the permission screen asks for, granted; the launchable apps the package
     * manager knows now, allowed (in the local store and as granted rules on the stand-in: install fake apps before
     * calling this); the launcher components enabled; kid mode on.
     *
     * @return the kid's id on the stand-in
     */
    public static int markSetupDone() {
        newProcess();
        Application app = app();
        BackendServer backend = server();
        // tutorial and regulations, as the setup's first screens store them
        ConfigurationController config = new ConfigurationController(null);
        config.loadValuesFromSharedPreferences(Robolectric.buildActivity(FragmentActivity.class).get());
        config.setTutorialSeen(true);
        config.saveSPRegulations(true);
        // the parent's account and the kid, on the stand-in and as the login and kid screens store them
        backend.addAccount(PHONE, PASSWORD);
        backend.setLoginStatus(PHONE, 1); // a setup finished and paid for
        String cookie = post("login", "login=" + PHONE + "&password=" + PASSWORD, null)[0];
        String reply = post("kids/add", "name=" + KID_NAME + "&age=7&phone=&use_preset=1", cookie)[1];
        int kidId;
        String parentId;
        try {
            JSONObject added = new JSONObject(reply);
            kidId = added.getInt("kid_id");
            parentId = added.getString("user_id");
        } catch (JSONException e) {
            throw new IllegalStateException(reply, e);
        }
        Account account = AccountStorage.load(app);
        account.setLogin(PHONE);
        account.setPassword(PASSWORD);
        account.setKidId(String.valueOf(kidId));
        account.setParentId(parentId);
        AccountStorage.save(app, account);
        AppHelpers.a(app, String.valueOf(kidId), KID_NAME);
        // the PIN of the hub's PIN step
        new PinStore(app).setPin(PIN);
        // the allowed apps, as the allowed-apps screen stores them, and granted on the stand-in
        PackageManager pm = app.getPackageManager();
        List<AppEntry> allowed = new ArrayList<AppEntry>();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(app.getPackageName())) {
                AppEntry entry = new AppEntry(app, pm, info.activityInfo.applicationInfo);
                entry.getLimiter().setEnabled(true);
                allowed.add(entry);
                backend.setAppRule(kidId, pkg, 1, null);
            }
        }
        UsageStore store = new UsageStore(app, "default");
        store.saveApplications(allowed);
        for (AppEntry entry : allowed) {
            store.updateApplicationFlags(entry, true);
        }
        store.close();
        // the permission screen: each group's permissions granted, drawing over other apps too
        try {
            for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (PermissionManager.findGroup(permission) != null) {
                    shadowOf(app).grantPermissions(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowSettings.setCanDrawOverlays(true);
        // the end of the hub (launcher components on) and the restart after it (kid mode on)
        DefaultAppManager.setLauncherComponentsEnabled(app, false, 1);
        ConfigurationController.saveConfigDone(app, false);
        ConfigurationController.saveConfigStep(app, ConfigurationController.STEP_DONE);
        AccessPreferences.setAccessAll(app, true);
        return kidId;
    }

    /** POSTs the form to the stand-in as the app would; returns the session cookie it sets (or the one given) and the body. */
    public static String[] post(String path, String form, String cookie) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server().getRootUrl() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) {
                http.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            String set = http.getHeaderField("Set-Cookie");
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new String[] {set != null ? set.split(";")[0] : cookie, in.hasNext() ? in.next() : ""};
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms of its clock, giving the app's background threads real time meanwhile. */
    public static void settle(long ms) {
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles as settle does until the condition holds or maxMs of real time have passed; returns whether it holds. */
    public static boolean settleUntil(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(100);
        }
        return true;
    }

    /** True while the activity shows the app's splash screen, i.e. its start-up work is still running. */
    public static boolean showsSplash(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SplashFragment && fragment.isAdded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Android creates a service when an app first binds it (BIND_AUTO_CREATE) and hands the app its binder; Robolectric
     * only calls the connection back with none. So the host creates the service once per test (through Robolectric's
     * ServiceController) and gives its binder to every bindService that names it; the launcher's (MobikidService,
     * WatchDogService) are made so at the test's start. Returns that service.
     */
    public static synchronized <T extends Service> T bindable(Class<T> type) {
        newProcess();
        ServiceController<?> controller = services.get(type);
        if (controller == null) {
            Intent intent = new Intent(app(), type);
            controller = Robolectric.buildService(type, intent).create();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), type),
                    controller.get().onBind(intent));
            services.put(type, controller);
        }
        return type.cast(controller.get());
    }

    /** The application of the test running now, and what the host started for it. */
    private static Application process;
    private static final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();
    private static final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();

    /**
     * Each test is a new process of the app (Robolectric makes a new application for it), but the JVM keeps what the
     * last test started: its activities are destroyed through their lifecycle (its services are left, as a process
     * death leaves them: a destroyed service of kid mode would start itself again in this test; only their watch threads
     * end with the process), and the app-wide event bus they were registered on is dropped, so that none of them answers
     * this test's events. Then the services the launcher binds are made bindable. This runs at the test's first call of
     * start, bindable or markSetupDone: make that call before starting parts of the app yourself.
     */
    private static synchronized void newProcess() {
        if (process == app()) {
            return;
        }
        process = app();
        for (ActivityController<?> controller : activities) {
            try {
                controller.pause();
            } catch (Throwable ignored) {
                // already paused
            }
            try {
                controller.stop();
            } catch (Throwable ignored) {
                // already stopped
            }
            try {
                controller.destroy();
            } catch (Throwable ignored) {
                // what it releases belonged to the last test
            }
        }
        activities.clear();
        // the last test's guarding service stops watching, as its thread ends with its process
        for (ServiceController<?> controller : services.values()) {
            if (controller.get() instanceof MobikidService) {
                ((MobikidService) controller.get()).refreshController();
            }
        }
        services.clear();
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the services the launcher binds
        bindable(MobikidService.class);
        bindable(WatchDogService.class);
    }

    /**
     * Starts the activity that the intent names through its whole start-up (create, start, resume, visible), waits
     * while it shows the app's splash (up to 30 s), then follows each activity it starts, as the system would, and
     * returns the one left in front. The services the launcher binds come up as bindable says.
     */
    public static Activity start(Intent intent) {
        newProcess();
        Activity front = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = activityClass(intent);
            if (type == null) {
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            settle(3000);
            final Activity started = controller.get();
            settleUntil(() -> !showsSplash(started), 30000);
            if (!started.isFinishing() || front == null) {
                front = started;
            }
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && !started.isFinishing()) {
                controller.pause().stop();
            }
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Draws what the activity shows into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
