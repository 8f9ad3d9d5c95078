package support.app.ui.activity.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The browser engine's full-screen switch for an activity's window (the engine asks for it when a
 * page goes full screen). Must run on the UI thread.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * Hides the status bar (and on Android 4.4 and later the navigation bar, until swiped back) or
     * shows them again.
     */
    public static void setEnabled(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 16) {
            int visibility = View.SYSTEM_UI_FLAG_VISIBLE;
            if (fullScreen) {
                visibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (Build.VERSION.SDK_INT >= 19) {
                    visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    visibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        } else {
            window.setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
