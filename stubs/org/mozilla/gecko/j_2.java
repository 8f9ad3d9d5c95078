/* Stand-in for the Gecko engine's activity-result helper (org.mozilla.gecko.j_2): starts an activity for a result
   under a request code of its own and hands the result to the handler given for that code. */
package org.mozilla.gecko;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import org.mozilla.gecko.util.a_2;

public final class j_2 {
    private static final int FIRST_REQUEST_CODE = 0x7000;
    private static final int LAST_REQUEST_CODE = 0x7fff;

    private static final SparseArray<a_2> HANDLERS = new SparseArray<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    private j_2() {
    }

    /** Hands a result to the handler of its request code; false when the code is not one of these. */
    public static boolean a(int requestCode, int resultCode, Intent data) {
        final a_2 handler;
        synchronized (HANDLERS) {
            handler = HANDLERS.get(requestCode);
            if (handler == null) {
                return false;
            }
            HANDLERS.remove(requestCode);
        }
        handler.a(resultCode, data);
        return true;
    }

    /** Starts the activity for a result that goes to the handler. */
    public static void a(Activity activity, Intent intent, a_2 handler) {
        final int requestCode;
        synchronized (HANDLERS) {
            requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : nextRequestCode + 1;
            HANDLERS.put(requestCode, handler);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
