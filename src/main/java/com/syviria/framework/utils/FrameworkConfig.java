package com.syviria.framework.utils;

/**
 * Build-time switches of the framework and the app. DEBUG is the main debug flag; the others turn on
 * the extra tracing of one part each. All stay off in a release build. They are plain statics, not
 * constants, so a test may turn one on.
 */
public final class FrameworkConfig {

    /** The main debug flag. */
    public static boolean DEBUG = false;

    /** Per-part tracing. */
    public static boolean DEBUG_ACCESSIBILITY = false;
    public static boolean DEBUG_ACCOUNT = false;
    public static boolean DEBUG_BENCHMARK = false;
    public static boolean DEBUG_BLOCK_ACTIVITY = false;
    public static boolean DEBUG_CACHE = false;
    public static boolean DEBUG_CRASH_HANDLER = false;
    public static boolean DEBUG_DATABASE = false;
    public static boolean DEBUG_DEFAULT_APPS = false;
    public static boolean DEBUG_INIT = false;
    public static boolean DEBUG_INTENTS = false;
    public static boolean DEBUG_LAUNCHER = false;
    public static boolean DEBUG_LOG = false;
    public static boolean DEBUG_PERMISSION_FETCH = false;
    public static boolean DEBUG_PERMISSION_PARSER = false;
    public static boolean DEBUG_PERMISSION_UPDATE = false;
    public static boolean DEBUG_PHONE_UTILS = false;
    public static boolean DEBUG_PIN_CHECK = false;
    public static boolean DEBUG_REGISTRATION = false;
    public static boolean DEBUG_REGULATIONS = false;
    public static boolean DEBUG_REQUESTS = false;
    public static boolean DEBUG_REQUEST_QUEUE = false;
    public static boolean DEBUG_RESULTS = false;
    public static boolean DEBUG_SERVER_CONSTANTS = false;
    public static boolean DEBUG_SERVICE = false;
    public static boolean DEBUG_SMS_SENDER = false;
    public static boolean DEBUG_SMS_SEND_TASK = false;
    public static boolean DEBUG_START_APP = false;
    public static boolean DEBUG_STATUS_BAR = false;
    public static boolean DEBUG_THROTTLE = false;
    public static boolean DEBUG_TIMED_TASK = false;
    public static boolean DEBUG_URL_CACHE = false;
    public static boolean DEBUG_URL_FETCH = false;
    public static boolean DEBUG_USAGE_EVENTS = false;
    public static boolean DEBUG_USER_SWITCH = false;
    public static boolean DEBUG_WATCH_THREAD = false;
    public static boolean LIMITER_DEBUG = false;
    public static boolean NOTIFICATION_DEBUG = false;
    public static boolean PUSH_LOG = false;
    public static boolean PUSH_RECEIVER_LOG = false;
    public static boolean PUSH_SERVICE_LOG = false;
    public static boolean REQUEST_DEBUG = false;
    public static boolean SETTINGS_DEBUG = false;
    public static boolean debugHtcQuickBoot = false;
    public static boolean debugLauncherResolve = false;
    public static boolean debugNewApps = false;
    public static boolean debugTimeChange = false;
    public static boolean debugUpdate = false;

    /**
     * Test switch, set and cleared by MainManager.mashStats: while true, AppLauncherLoop launches a
     * random app every 5 seconds. Off unless a test turns it on.
     */
    public static boolean statsMashed = false;

    private FrameworkConfig() {
    }
}
