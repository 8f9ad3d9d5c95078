/* Stand-in for the Gecko engine's GeckoAppShell (org.mozilla.gecko.GeckoAppShell): keeps the context getter and the
   host interface, and plays the engine's side of the events the browser sends it: "Tab:Load" and URI loads load a
   tab, "DesktopMode:Change" switches a tab's mode, "Sanitize:ClearData" clears the search history and answers
   "Sanitize:Finished", "FullScreen:Exit" answers "DOMFullScreen:Stop", backgrounding saves the session, and the
   "Browser:OnBackPressed" request is answered "not handled". Broadcasts also reach EventDispatcher listeners of the
   same name. Nothing is rendered. */
package org.mozilla.gecko;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.util.NativeJSObject;
import org.mozilla.gecko.util.k;

import java.util.Iterator;

public final class GeckoAppShell {
    /** The engine's process-wide setup. */
    public static final class Setup {
        private Setup() {
        }

        /** Installs the engine's process-wide hooks (none are needed without an engine). */
        public void a() {
        }
    }

    private static final Setup SETUP = new Setup();

    private static volatile ct contextGetter;
    private static volatile v host;
    private static volatile Context appContext;

    private GeckoAppShell() {
    }

    /** The engine's process-wide setup. */
    public static Setup a() {
        return SETUP;
    }

    /** Sets the context getter. A new application (a new process) starts the engine afresh. */
    public static void a(ct getter) {
        contextGetter = getter;
        if (getter != null && getter.getContext() != null) {
            final Context context = getter.getContext();
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            synchronized (GeckoAppShell.class) {
                if (appContext != null && appContext != app) {
                    Tabs.d().reset();
                    GeckoThread.reset();
                    EventDispatcher.getInstance().reset();
                }
                appContext = app;
            }
            Tabs.d().a(app);
        }
    }

    /** Sets the host interface. */
    public static void a(v geckoInterface) {
        host = geckoInterface;
    }

    /** Sends an event to the engine. */
    public static void a(GeckoEvent event) {
        handle(event);
    }

    /** Sends an event to the engine. */
    public static void b(GeckoEvent event) {
        handle(event);
    }

    /** Sends an event to the engine. */
    public static void sendEventToGecko(GeckoEvent event) {
        handle(event);
    }

    /** Sends a request to the engine; the answer comes from the main looper. */
    public static void a(final k request) {
        if (request == null) {
            return;
        }
        final boolean backPressed = "Browser:OnBackPressed".equals(request.getName());
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                final JSONObject reply = new JSONObject();
                if (backPressed) {
                    // No page content handles back, so the browser handles it.
                    put(reply, "handled", false);
                    request.a(new NativeJSObject(reply));
                } else {
                    put(reply, "error", "Unknown request " + request.getName());
                    request.b(new NativeJSObject(reply));
                }
            }
        });
    }

    /** The engine's "GeckoApp" preferences. */
    public static SharedPreferences f() {
        final ct getter = contextGetter;
        if (getter != null) {
            return getter.getSharedPreferences();
        }
        final Context context = context();
        if (context == null) {
            throw new IllegalStateException("GeckoAppShell has no context yet");
        }
        return jo.a(context);
    }

    private static Context context() {
        if (appContext != null) {
            return appContext;
        }
        final v current = host;
        if (current != null && current.b() != null) {
            return current.b().getApplicationContext();
        }
        return null;
    }

    private static void handle(GeckoEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type()) {
            case GeckoEvent.BROADCAST:
                handleBroadcast(event.name(), event.data());
                break;
            case GeckoEvent.URI_LOAD:
                loadUri(event.data());
                break;
            case GeckoEvent.APP_BACKGROUNDING:
                saveSession();
                break;
            default:
                // Foregrounding and location updates need no answer.
                break;
        }
    }

    private static void handleBroadcast(String name, String data) {
        if (name == null) {
            return;
        }
        final JSONObject message = parse(data);
        if ("Tab:Load".equals(name)) {
            Tabs.d().loadFromEvent(message.optString("url", null), message.optInt("tabID", -1),
                    message.optBoolean("newTab", false), message.optInt("parentId", -1),
                    message.optBoolean("desktopMode", false));
        } else if ("DesktopMode:Change".equals(name)) {
            Tabs.d().setDesktopMode(message.optInt("tabId", -1), message.optBoolean("desktopMode", false));
        } else if ("Sanitize:ClearData".equals(name)) {
            clearData(message);
        } else if ("FullScreen:Exit".equals(name)) {
            final JSONObject stop = new JSONObject();
            put(stop, "rootElement", false);
            EventDispatcher.getInstance().post("DOMFullScreen:Stop", stop);
        }
        EventDispatcher.getInstance().dispatch(name, message, null);
    }

    private static void loadUri(String uri) {
        if (uri == null) {
            return;
        }
        final np selected = Tabs.d().b();
        if (selected != null) {
            selected.c(uri);
        } else {
            Tabs.d().a(uri, np.FLAG_NEW_TAB);
        }
    }

    private static void clearData(JSONObject message) {
        final Context context = context();
        boolean clearHistory = false;
        final Iterator<String> keys = message.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            if (key.toLowerCase().contains("history") && message.optBoolean(key, false)) {
                clearHistory = true;
            }
        }
        if (clearHistory && context != null) {
            iz.a(context).a().a(context.getContentResolver(), true);
        }
        final JSONObject finished = new JSONObject();
        put(finished, "success", true);
        EventDispatcher.getInstance().post("Sanitize:Finished", finished);
    }

    private static void saveSession() {
        final Context context = context();
        if (context == null) {
            return;
        }
        final String json;
        try {
            json = Tabs.d().sessionJson();
        } catch (JSONException e) {
            return;
        }
        final iz profile = iz.a(context);
        org.mozilla.gecko.util.v.c(new Runnable() {
            @Override
            public void run() {
                profile.writeSession(json);
            }
        });
    }

    private static JSONObject parse(String data) {
        if (data == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            final JSONObject wrapped = new JSONObject();
            put(wrapped, "data", data);
            return wrapped;
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
