/* Stand-in for the Gecko engine's runtime permission helper (org.mozilla.gecko.i.b_2): checks whether the app holds
   the permissions and runs the granted or the denied action; it does not prompt. */
package org.mozilla.gecko.i;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

public class b_2 {
    private final Activity activity;
    private String[] permissions = new String[0];
    private Runnable onDenied;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Sets the permissions needed. */
    public b_2 a(String[] needed) {
        permissions = needed != null ? needed : new String[0];
        return this;
    }

    /** Sets the action run when a permission is missing. */
    public b_2 b(Runnable denied) {
        onDenied = denied;
        return this;
    }

    /** Runs granted when every permission is held, otherwise the denied action. */
    public void a(Runnable granted) {
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                if (onDenied != null) {
                    onDenied.run();
                }
                return;
            }
        }
        if (granted != null) {
            granted.run();
        }
    }
}
