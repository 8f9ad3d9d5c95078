package com.syviria.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.syviria.framework.cache2.ExecutorDelivery;
import com.syviria.framework.cache2.Network;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache2.UrlConnectionNetwork;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.network.NetworkConnectivity;

import java.io.File;
import java.net.CookieManager;

/**
 * The app's own flags, kept in the private preferences "AppPreferences", and the one place that
 * builds the request queue.
 */
public final class AppPreferences {

    private static final boolean DEBUG = FrameworkConfig.DEBUG_REQUEST_QUEUE;

    static final String PREFERENCES_NAME = "AppPreferences";

    /** The parent's "lock the notification bar" setting: the status bar shield is shown. */
    static final String KEY_LOCK_NOTIF_BAR = "LockNotifBar";
    static final String KEY_SHOW_NOTIF_BAR = "ShowNotifBar";
    static final String KEY_NOTIF_BAR_SHOWN = "NotifBarShown";
    static final String KEY_SHOW_PROMPT = "ShowPrompt";
    static final String KEY_SHOWCASE_PENDING = "ShowcasePending";
    static final String KEY_USAGE_ACCESS_REQUESTED = "UsageAccessRequested";
    static final String KEY_PERMISSION_GRANTED = "PermissionGranted";
    static final String KEY_SYSTEM_NOTIFICATION_ACTIVE = "SystemNotificationActive";

    /** Network dispatcher threads of the queue. */
    private static final int NETWORK_THREADS = 4;

    private AppPreferences() {
    }

    /**
     * Builds the request queue and starts it: the disk cache in the app's cache folder, the network
     * over HttpURLConnection with its session cookies, and the delivery on a thread of its own.
     * The started queue is handed to the listener before this returns.
     *
     * @param context any context of the app
     * @param network the network to send over; null for the HttpURLConnection one
     * @param listener gets the queue
     * @param connectivity lets the queue fail fast while offline; may be null
     */
    public static void init(Context context, Network network, RequestQueueListener listener, NetworkConnectivity connectivity) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        final CookieManager cookieManager = new CookieManager();
        if (network == null) {
            network = new UrlConnectionNetwork(cookieManager);
        }

        final DiskCache cache = new DiskCache(new File(app.getCacheDir(), "cache2"), app.getFilesDir());

        // The delivery quits its looper on shutdown, so it cannot be the main one.
        final HandlerThread deliveryThread = new HandlerThread("ResponseDelivery");
        deliveryThread.start();
        final ExecutorDelivery delivery = new ExecutorDelivery(new Handler(deliveryThread.getLooper()));

        final RequestQueue queue = new RequestQueue(cache, network, NETWORK_THREADS, delivery, connectivity);
        queue.setCookieManager(cookieManager);
        queue.start();

        if (DEBUG) {
            new StringBuilder("request queue started ").append(queue);
        }

        if (listener != null) {
            listener.onQueueReady(queue);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every flag, as when the app's data is wiped.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    /**
     * @return the parent's "lock the notification bar" setting, off by default
     */
    public static boolean isFlagSet(Context context) {
        return getPreferences(context).getBoolean(KEY_LOCK_NOTIF_BAR, false);
    }

    public static void setFlag(Context context, boolean set) {
        putBoolean(context, KEY_LOCK_NOTIF_BAR, set);
    }

    /**
     * @return true when the app may draw over other apps (always below Android 6)
     */
    public static boolean isOverlayActive(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Whether the notification bar dialog is to be shown again.
     */
    public static void setShowNotifBar(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_NOTIF_BAR, show);
    }

    /**
     * Records that the notification bar dialog was shown.
     */
    public static void setNotifBarShown(Context context, boolean shown) {
        putBoolean(context, KEY_NOTIF_BAR_SHOWN, shown);
    }

    /**
     * Whether the notification bar prompt is to be shown again.
     */
    public static void setShowPrompt(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_PROMPT, show);
    }

    /**
     * Whether the settings showcase still waits to be seen.
     */
    public static void setShowcasePending(Context context, boolean pending) {
        putBoolean(context, KEY_SHOWCASE_PENDING, pending);
    }

    /**
     * @return true once the usage access was asked for, off by default
     */
    public static boolean isUsageAccessRequested(Context context) {
        return getPreferences(context).getBoolean(KEY_USAGE_ACCESS_REQUESTED, false);
    }

    public static void setUsageAccessRequested(Context context, boolean requested) {
        putBoolean(context, KEY_USAGE_ACCESS_REQUESTED, requested);
    }

    /**
     * @return true once the usage access was seen granted, off by default
     */
    public static boolean isPermissionGranted(Context context) {
        return getPreferences(context).getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    public static void setPermissionGranted(Context context, boolean granted) {
        putBoolean(context, KEY_PERMISSION_GRANTED, granted);
    }

    /**
     * @return true when the app's notifications go through the system instead, off by default
     */
    public static boolean isSystemNotificationActive(Context context) {
        return getPreferences(context).getBoolean(KEY_SYSTEM_NOTIFICATION_ACTIVE, false);
    }
}
