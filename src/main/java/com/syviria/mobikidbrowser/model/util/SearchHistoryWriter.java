/*
 * Runnable that, when run, passes the context's ContentResolver and the stored string to
 * database.a().a; UiUtils.saveSearchHistory creates it and hands it to v.c.
 */
package com.syviria.mobikidbrowser.model.util;

import android.content.ContentResolver;
import android.content.Context;

import org.mozilla.gecko.db.x;

final class SearchHistoryWriter implements Runnable {

    private Context context;
    private x database;
    private String value;

    SearchHistoryWriter(final x database, final Context context, final String value) {
        this.database = database;
        this.context = context;
        this.value = value;
    }

    @Override
    public final void run() {
        final ContentResolver cr = context.getContentResolver();
        database.a().a(cr, value);

    }
}
