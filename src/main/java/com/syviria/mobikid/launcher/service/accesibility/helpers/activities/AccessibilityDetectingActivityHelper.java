package com.syviria.mobikid.launcher.service.accesibility.helpers.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started over a blocked screen where the system has no global home action (before API 16). It
 * brings this app's task to the front and closes itself 200 ms later, leaving the launcher there.
 * Back is ignored until then.
 */
public class AccessibilityDetectingActivityHelper extends Activity {
    private boolean enabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new DelayedPostRunnable(this)).start();
    }

    @Override
    public void onBackPressed() {
        if (this.enabled) {
            super.onBackPressed();
        }
    }

    /**
     * Called on the UI thread by HelperEnableRunnable; enabling closes the helper.
     */
    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            finish();
        }
    }
}
