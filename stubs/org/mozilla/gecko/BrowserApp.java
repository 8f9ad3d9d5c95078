/* Stand-in for the Gecko engine's own browser activity (org.mozilla.gecko.BrowserApp): declared in the manifest and
   switched on or off by the app; the kid-safe browser replaces it, so it closes at once when started. */
package org.mozilla.gecko;

import android.app.Activity;
import android.os.Bundle;

public class BrowserApp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
