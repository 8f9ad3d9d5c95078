/* Stand-in for the Gecko engine's browser tab (org.mozilla.gecko.np): keeps the tab's id, flags, state, progress and
   back/forward history in memory. A load sets the URL and fires START and LOCATION_CHANGE at once, then STOP, TITLE,
   LOADED and PAGE_SHOW from the main looper, as if the page had loaded; nothing is fetched or rendered. */
package org.mozilla.gecko;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class np extends Tab {
    static final int STATE_DELAYED = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_SUCCESS = 2;

    static final int FLAG_NEW_TAB = 1;
    static final int FLAG_PRIVATE = 4;
    static final int FLAG_DELAY_LOAD = 16;
    static final int FLAG_DESKTOP = 0x20;
    static final int FLAG_BACKGROUND = 0x40;
    static final int FLAG_EXTERNAL = 0x80;

    /** One back/forward history entry. */
    static final class Entry {
        final String url;
        String title;

        Entry(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    private final int id;
    private final int parentId;
    private final boolean isPrivate;
    private final boolean external;
    private volatile boolean desktopMode;
    private volatile int state = STATE_DELAYED;
    private volatile int progress;
    private volatile boolean editing;
    private final nf identity = new nf();
    private final List<Entry> history = new ArrayList<>();
    private int historyIndex = -1;
    private int loadSequence;
    volatile boolean closed;

    np(int id, String url, int parentId, int flags) {
        super(url);
        this.id = id;
        this.parentId = parentId;
        this.isPrivate = (flags & FLAG_PRIVATE) != 0;
        this.external = (flags & FLAG_EXTERNAL) != 0;
        this.desktopMode = (flags & FLAG_DESKTOP) != 0;
        this.title = url;
    }

    /** Stops the load of the selected tab. */
    public static void H() {
        final np tab = Tabs.d().b();
        if (tab != null) {
            tab.stop();
        }
    }

    /** Reloads the selected tab. */
    public static void e(boolean bypassCache) {
        final np tab = Tabs.d().b();
        if (tab != null) {
            tab.B();
        }
    }

    /** Reloads the page. */
    public void B() {
        final String current = url;
        if (current != null) {
            navigate(current, false);
        }
    }

    /** True when there is a page to go back to. */
    public synchronized boolean F() {
        return historyIndex > 0;
    }

    /** Goes back one page; false when there is none. */
    public boolean G() {
        final String target;
        synchronized (this) {
            if (historyIndex <= 0) {
                return false;
            }
            historyIndex--;
            target = history.get(historyIndex).url;
        }
        navigate(target, false);
        return true;
    }

    /** True when there is a page to go forward to. */
    public synchronized boolean I() {
        return historyIndex >= 0 && historyIndex < history.size() - 1;
    }

    /** Goes forward one page. */
    public void J() {
        final String target;
        synchronized (this) {
            if (!(historyIndex >= 0 && historyIndex < history.size() - 1)) {
                return;
            }
            historyIndex++;
            target = history.get(historyIndex).url;
        }
        navigate(target, false);
    }

    /** True in desktop mode. */
    public boolean N() {
        return desktopMode;
    }

    /** Load progress, 0 to 100. */
    public int O() {
        return progress;
    }

    /** True for a private tab. */
    public boolean a() {
        return isPrivate;
    }

    /** The tab's id. */
    public int b() {
        return id;
    }

    /** Loads the URL in this tab (a new history entry). */
    public void c(String newUrl) {
        navigate(newUrl, true);
    }

    /** The id of the tab that opened this one, or -1. */
    public int e() {
        return parentId;
    }

    /** Sets the title. */
    public void f(String newTitle) {
        title = newTitle;
        synchronized (this) {
            if (historyIndex >= 0) {
                history.get(historyIndex).title = newTitle;
            }
        }
        Tabs.d().notifyListeners(this, oj.TITLE, newTitle);
    }

    /** Sets whether the tab's URL is being edited. */
    public void j(boolean isEditing) {
        editing = isEditing;
    }

    /** The favicon as a drawable, or null when there is none. */
    public BitmapDrawable m() {
        final Context context = Tabs.d().context();
        if (favicon == null || context == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), favicon);
    }

    /** The site identity. */
    public nf r() {
        return identity;
    }

    /** True when the tab was opened for another app. */
    public boolean v() {
        return external;
    }

    /** The load state: 0 delayed, 1 loading, 2 loaded. */
    public int y() {
        return state;
    }

    void setDesktopMode(boolean enabled) {
        desktopMode = enabled;
    }

    /** Keeps the URL as the current entry without loading it (a tab restored in the background). */
    synchronized void delay(String delayedUrl) {
        url = delayedUrl;
        title = delayedUrl;
        state = STATE_DELAYED;
        progress = 0;
        history.clear();
        history.add(new Entry(delayedUrl, delayedUrl));
        historyIndex = 0;
    }

    /** Loads the current entry of a delayed tab. */
    void loadIfDelayed() {
        if (state == STATE_DELAYED && url != null) {
            navigate(url, false);
        }
    }

    synchronized List<Entry> entries() {
        return new ArrayList<>(history);
    }

    synchronized int index() {
        return historyIndex;
    }

    void stop() {
        synchronized (this) {
            if (state != STATE_LOADING) {
                return;
            }
            loadSequence++;
            state = STATE_SUCCESS;
            progress = 100;
        }
        Tabs.d().notifyListeners(this, oj.STOP, null);
    }

    private void navigate(final String newUrl, boolean addEntry) {
        if (newUrl == null || closed) {
            return;
        }
        final int sequence;
        synchronized (this) {
            url = newUrl;
            title = newUrl;
            state = STATE_LOADING;
            progress = 10;
            if (addEntry) {
                while (history.size() > historyIndex + 1) {
                    history.remove(history.size() - 1);
                }
                history.add(new Entry(newUrl, newUrl));
                historyIndex = history.size() - 1;
            } else if (historyIndex < 0) {
                history.add(new Entry(newUrl, newUrl));
                historyIndex = 0;
            }
            sequence = ++loadSequence;
        }
        final Tabs tabs = Tabs.d();
        tabs.notifyListeners(this, oj.START, newUrl);
        tabs.notifyListeners(this, oj.LOCATION_CHANGE, newUrl);
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                finishLoad(sequence);
            }
        });
    }

    private void finishLoad(int sequence) {
        synchronized (this) {
            if (closed || sequence != loadSequence) {
                return;
            }
            state = STATE_SUCCESS;
            progress = 100;
        }
        final Tabs tabs = Tabs.d();
        tabs.notifyListeners(this, oj.STOP, null);
        tabs.notifyListeners(this, oj.TITLE, title);
        tabs.notifyListeners(this, oj.LOADED, null);
        tabs.notifyListeners(this, oj.PAGE_SHOW, null);
    }
}
