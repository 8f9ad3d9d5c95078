/*
 * Defers a call to dataStore.a with the activity's ContentResolver and the boolean given at
 * construction, so the work happens on whichever thread runs this runnable.
 */
package com.syviria.mobikidbrowser;

final class ClearDataRunnable implements Runnable {
    private BrowserActivity activity;
    private org.mozilla.gecko.db.x dataStore;
    private boolean flag;

    ClearDataRunnable(BrowserActivity activity, org.mozilla.gecko.db.x dataStore, boolean flag) {
        this.activity = activity;
        this.dataStore = dataStore;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.dataStore.a(this.activity.getContentResolver(), this.flag);
    }
}
