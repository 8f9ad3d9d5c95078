/* Stand-in for the Gecko engine's EventDispatcher (org.mozilla.gecko.EventDispatcher): keeps the listeners per
   event name and hands them the events that dispatch(..) receives (from the stand-in engine or from a caller).
   "Gecko:Ready" is sticky: a listener that registers for it after the engine became ready still gets it. */
package org.mozilla.gecko;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.util.EventCallback;
import org.mozilla.gecko.util.GeckoEventListener;
import org.mozilla.gecko.util.NativeJSObject;
import org.mozilla.gecko.util.j;
import org.mozilla.gecko.util.p;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventDispatcher {
    static final String GECKO_READY = "Gecko:Ready";

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /** A reply channel that drops the reply. */
    private static final EventCallback NO_REPLY = new EventCallback() {
        @Override
        public void sendSuccess(Object response) {
        }
    };

    private final Map<String, List<Object>> listeners = new HashMap<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerGeckoThreadListener(j listener, String... events) {
        register(listener, events);
    }

    public void registerGeckoThreadListener(GeckoEventListener listener, String... events) {
        register(listener, events);
    }

    public void registerGeckoThreadListener(p listener, String... events) {
        register(listener, events);
    }

    public void unregisterGeckoThreadListener(j listener, String... events) {
        unregister(listener, events);
    }

    public void unregisterGeckoThreadListener(GeckoEventListener listener, String... events) {
        unregister(listener, events);
    }

    public void unregisterGeckoThreadListener(p listener, String... events) {
        unregister(listener, events);
    }

    /**
     * Hands the event to every listener registered for its name, on the calling thread. util.p listeners get the
     * message as a NativeJSObject and the callback (a no-op one when null).
     *
     * @return true when at least one listener was registered for the event.
     */
    public boolean dispatch(String event, JSONObject message, EventCallback callback) {
        final JSONObject json = message != null ? message : new JSONObject();
        final List<Object> targets = listenersFor(event);
        for (Object listener : targets) {
            deliver(listener, event, json, callback);
        }
        return !targets.isEmpty();
    }

    /** The same as dispatch(event, message, null). */
    public boolean dispatch(String event, JSONObject message) {
        return dispatch(event, message, null);
    }

    /** Parses the data as a JSON object (an empty one when it is not JSON) and dispatches it. */
    public boolean dispatch(String event, String data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                json = new JSONObject();
                try {
                    json.put("data", data);
                } catch (JSONException ignored) {
                }
            }
        }
        return dispatch(event, json, null);
    }

    /** Posts the dispatch to the main looper (used for events that come from the engine). */
    void post(final String event, final JSONObject message) {
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                dispatch(event, message, null);
            }
        });
    }

    /** Forgets every listener (a new application process). */
    synchronized void reset() {
        listeners.clear();
    }

    private void register(final Object listener, String... events) {
        if (listener == null || events == null) {
            return;
        }
        boolean wantsReady = false;
        synchronized (this) {
            for (String event : events) {
                List<Object> list = listeners.get(event);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(event, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                    wantsReady |= GECKO_READY.equals(event);
                }
            }
        }
        if (wantsReady && GeckoThread.isReady()) {
            // The engine is already up: the late listener still hears that it is ready.
            org.mozilla.gecko.util.v.a(new Runnable() {
                @Override
                public void run() {
                    if (listenersFor(GECKO_READY).contains(listener)) {
                        deliver(listener, GECKO_READY, new JSONObject(), null);
                    }
                }
            });
        }
    }

    private synchronized void unregister(Object listener, String... events) {
        if (listener == null || events == null) {
            return;
        }
        for (String event : events) {
            final List<Object> list = listeners.get(event);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(event);
                }
            }
        }
    }

    private synchronized List<Object> listenersFor(String event) {
        final List<Object> list = listeners.get(event);
        return list == null ? new ArrayList<Object>() : new ArrayList<>(list);
    }

    private static void deliver(Object listener, String event, JSONObject json, EventCallback callback) {
        if (listener instanceof j) {
            ((j) listener).a(event, json);
        } else if (listener instanceof GeckoEventListener) {
            ((GeckoEventListener) listener).handleMessage(event, json);
        } else if (listener instanceof p) {
            ((p) listener).a(event, new NativeJSObject(json), callback != null ? callback : NO_REPLY);
        }
    }
}
