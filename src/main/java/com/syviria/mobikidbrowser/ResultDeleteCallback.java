/*
 * Result callback that deletes the content at the stored intent's data URI through the activity's
 * ContentResolver, whatever result code or data comes back.
 */
package com.syviria.mobikidbrowser;

import android.content.Intent;

final class ResultDeleteCallback implements org.mozilla.gecko.util.a_2 {
    private BrowserActivity activity;
    private Intent intent;

    ResultDeleteCallback(BrowserActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void a(int resultCode, Intent data) {
        this.activity.getContentResolver().delete(this.intent.getData(), null, null);
    }
}
