/* Stand-in for the Gecko engine's tab list (org.mozilla.gecko.Tabs): keeps the tabs in memory (open, select, close,
   find, iterate) and tells the registered oh listeners of every change; renders nothing. Flags of the open calls:
   1 new tab, 4 private, 16 delay the load (and open in the background), 0x20 desktop mode, 0x40 background,
   0x80 opened for another app. */
package org.mozilla.gecko;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.mozglue.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tabs {
    private static final Tabs INSTANCE = new Tabs();
    private static final List<oh> LISTENERS = new CopyOnWriteArrayList<>();

    private final List<np> tabs = new CopyOnWriteArrayList<>();
    private volatile np selected;
    private volatile Context appContext;
    private int nextId;

    private Tabs() {
    }

    public static Tabs d() {
        return INSTANCE;
    }

    /** Registers a listener for tab events. */
    public static void a(oh listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Unregisters a listener. */
    public static void b(oh listener) {
        LISTENERS.remove(listener);
    }

    /** Attaches the tab list to the application. */
    public void a(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The number of open tabs. */
    public int a() {
        return tabs.size();
    }

    /** The selected tab, or null. */
    public np b() {
        return selected;
    }

    /** A snapshot of the open tabs, in opening order. */
    public List<np> c() {
        return new ArrayList<>(tabs);
    }

    /** The tab with this id, or null. */
    public np c(int id) {
        for (np tab : tabs) {
            if (tab.b() == id) {
                return tab;
            }
        }
        return null;
    }

    /** True when the selected tab has this id. */
    public boolean b(int id) {
        final np current = selected;
        return current != null && current.b() == id;
    }

    /** True when the tab is the selected one. */
    public boolean a(np tab) {
        return tab != null && tab == selected;
    }

    /** Selects the tab with this id; returns it, or null when there is none. */
    public np a(int id) {
        return select(c(id));
    }

    /** Selects the tab. */
    public np a(np tab, boolean notify) {
        return select(tab);
    }

    /** Closes the tab; when it was selected, its parent (or a neighbour) is selected. */
    public void b(np tab) {
        close(tab, null);
    }

    /** Closes the tab and selects nextTab. */
    public void a(np tab, np nextTab) {
        close(tab, nextTab);
    }

    /** Tells the listeners of an event of the tab (the tab may be null). */
    public void a(np tab, oj event) {
        notifyListeners(tab, event, null);
    }

    /** Opens (flag 1) or loads in the selected tab the URL. */
    public np a(String url, int flags) {
        return open(url, -1, flags);
    }

    /** Opens (flag 1) or loads in the selected tab the URL; searchEngine is not used (nothing is searched). */
    public np a(String url, String searchEngine, int parentId, int flags) {
        return open(url, parentId, flags);
    }

    /** Opens the URL an intent asked for. */
    public np a(String url, ContextUtils.SafeIntent intent, int flags) {
        return open(url, -1, flags);
    }

    /** The first open tab showing this URL with the same privacy, or null. */
    public np a(String url, boolean isPrivate) {
        if (url == null) {
            return null;
        }
        for (np tab : tabs) {
            if (url.equals(tab.f()) && tab.a() == isPrivate) {
                return tab;
            }
        }
        return null;
    }

    Context context() {
        return appContext;
    }

    void notifyListeners(final np tab, final oj event, final Object data) {
        if (org.mozilla.gecko.util.v.i()) {
            for (oh listener : LISTENERS) {
                listener.a(tab, event, data);
            }
        } else {
            org.mozilla.gecko.util.v.a(new Runnable() {
                @Override
                public void run() {
                    for (oh listener : LISTENERS) {
                        listener.a(tab, event, data);
                    }
                }
            });
        }
    }

    /** Loads a URL as the engine's "Tab:Load" does: in the tab with the id unless a new tab is asked for. */
    void loadFromEvent(String url, int tabId, boolean newTab, int parentId, boolean desktopMode) {
        if (url == null) {
            return;
        }
        final np target = newTab ? null : c(tabId);
        if (target == null) {
            open(url, parentId, np.FLAG_NEW_TAB | (desktopMode ? np.FLAG_DESKTOP : 0));
            return;
        }
        target.setDesktopMode(desktopMode);
        target.c(url);
    }

    /** Sets a tab's desktop mode as the engine's "DesktopMode:Change" does, then reloads it. */
    void setDesktopMode(int tabId, boolean desktopMode) {
        final np tab = c(tabId);
        if (tab == null || tab.N() == desktopMode) {
            return;
        }
        tab.setDesktopMode(desktopMode);
        notifyListeners(tab, oj.DESKTOP_MODE_CHANGE, null);
        tab.B();
    }

    /** The open (non-private) tabs in the session format that mz reads. */
    String sessionJson() throws JSONException {
        final JSONArray tabArray = new JSONArray();
        int selectedIndex = 0;
        for (np tab : tabs) {
            if (tab.a()) {
                continue;
            }
            final JSONArray entries = new JSONArray();
            for (np.Entry entry : tab.entries()) {
                entries.put(new JSONObject().put("url", entry.url).put("title", entry.title));
            }
            if (entries.length() == 0) {
                continue;
            }
            final JSONObject tabObject = new JSONObject();
            tabObject.put("entries", entries);
            tabObject.put("index", Math.max(tab.index(), 0) + 1);
            tabObject.put("desktopMode", tab.N());
            tabObject.put("isPrivate", false);
            tabArray.put(tabObject);
            if (tab == selected) {
                selectedIndex = tabArray.length();
            }
        }
        final JSONObject window = new JSONObject();
        window.put("tabs", tabArray);
        window.put("selected", selectedIndex);
        window.put("closedTabs", new JSONArray());
        return new JSONObject().put("windows", new JSONArray().put(window)).toString();
    }

    /** Forgets every tab and listener (a new application process). */
    synchronized void reset() {
        for (np tab : tabs) {
            tab.closed = true;
        }
        tabs.clear();
        selected = null;
        nextId = 0;
        LISTENERS.clear();
    }

    private np open(String url, int parentId, int flags) {
        if ((flags & np.FLAG_NEW_TAB) == 0 && selected != null) {
            final np current = selected;
            current.setDesktopMode((flags & np.FLAG_DESKTOP) != 0);
            current.c(url);
            return current;
        }
        final np tab;
        synchronized (this) {
            tab = new np(nextId++, url, parentId, flags);
            tabs.add(tab);
        }
        notifyListeners(tab, oj.ADDED, null);
        final boolean delayLoad = (flags & np.FLAG_DELAY_LOAD) != 0;
        final boolean background = delayLoad || (flags & np.FLAG_BACKGROUND) != 0;
        if (delayLoad) {
            tab.delay(url);
        }
        if (!background || selected == null) {
            select(tab);
        }
        if (!delayLoad && tab.y() == np.STATE_DELAYED) {
            tab.c(url);
        }
        return tab;
    }

    private np select(np tab) {
        if (tab == null || !tabs.contains(tab)) {
            return null;
        }
        if (tab == selected) {
            return tab;
        }
        selected = tab;
        notifyListeners(tab, oj.SELECTED, null);
        tab.loadIfDelayed();
        return tab;
    }

    private void close(np tab, np nextTab) {
        if (tab == null) {
            return;
        }
        final int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        final boolean wasSelected = tab == selected;
        np next = nextTab;
        if (next == null && wasSelected) {
            next = c(tab.e());
            if (next == null || next == tab) {
                if (index + 1 < tabs.size()) {
                    next = tabs.get(index + 1);
                } else if (index > 0) {
                    next = tabs.get(index - 1);
                }
            }
        }
        tab.closed = true;
        tabs.remove(tab);
        if (wasSelected) {
            selected = null;
        }
        notifyListeners(tab, oj.CLOSED, null);
        if (next != null && next != tab) {
            select(next);
        }
    }
}
