/* Stand-in for the Gecko engine's browser database (org.mozilla.gecko.db.x): the engine keeps no page history here
   (nothing is browsed), only the search history the browser records, in memory. */
package org.mozilla.gecko.db;

import android.content.ContentResolver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class x {
    private static final int MAX_SEARCHES = 2000;

    /** The search history: the terms searched, oldest first, without repeats. */
    public static final class Searches {
        private final List<String> terms = new ArrayList<>();

        /** Records a search term. */
        public synchronized void a(ContentResolver cr, String query) {
            if (TextUtils.isEmpty(query)) {
                return;
            }
            terms.remove(query);
            terms.add(query);
        }

        synchronized void clear() {
            terms.clear();
        }

        synchronized void trim(int max) {
            while (terms.size() > max) {
                terms.remove(0);
            }
        }
    }

    private final Searches searches = new Searches();

    /** The search history. */
    public Searches a() {
        return searches;
    }

    /** Clears the history, and the search history too when clearSearchHistory is set. */
    public void a(ContentResolver cr, boolean clearSearchHistory) {
        if (clearSearchHistory) {
            searches.clear();
        }
    }

    /** Expires old history. */
    public void a(ContentResolver cr, h priority) {
        searches.trim(MAX_SEARCHES);
    }
}
