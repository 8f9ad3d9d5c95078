package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launchdata.ResetMarker;
import com.syviria.mobikid.utils.gestures.OverlayTouchListener;

import de.greenrobot.event.EventBus;

/**
 * Invisible overlay placed over the status bar that intercepts touches on it.
 */
public final class StatusBarOverlay {

    /**
     * This flag only controls whether debug messages are built.
     */
    private boolean showOverlay = FrameworkConfig.DEBUG_STATUS_BAR;
    /*The view "collecting" touch events*/
    static TouchBlockingLayout overlayView;
    private String overlayName = "StatusBarOverlay";
    WindowManager.LayoutParams layoutParams;
    /*The default allowed mode is 2*/
    private int mode = 2;

    /*
    * True if the layout is attached
    */
    private boolean attached = false;
    Context context;
    private Handler handler;
    private OverlayTouchListener touchListener;

    /**
     * Creates an instance of overlay
     *
     * @param ctx context used for the window manager and the overlay view
     */
    public StatusBarOverlay(Context ctx) {
        this.context = ctx;
        // The Handler is bound to the Looper of the constructing thread, so the constructor must
        // run on a Looper thread. All add, update and remove tasks run there.
        handler = new Handler();

        // The params and view are built here and built again by addOverlay before the view is
        // added, so a mode change takes effect on the next add.
        initLayoutParams();
        attachOverlay();
        // touchListener is still null when the constructor's attachOverlay runs. Only views built
        // later by addOverlay get a non-null listener.
        touchListener = new PermissionAwareMonitor(this,context);
    }

    /**
     * Rebuilds layout params and view, then adds the view to the window
     */
    static void addOverlay(StatusBarOverlay overlay, WindowManager manager) {
        overlay.initLayoutParams();
        overlay.attachOverlay();
        try {
            manager.addView(overlayView, overlay.layoutParams);
        } catch (Throwable e) {
            //view could not be added, ignored
        }
    }

    static void postStatusBarEvent(StatusBarOverlay overlay) {
        EventBus.getDefault().post(new ResetMarker());
    }

    /**
     * Removes the current view and adds it again with the current layout params
     */
    static void reattachOverlay(StatusBarOverlay overlay, WindowManager manager) {
        // Does nothing until both the view and the params exist.
        if (overlayView != null && overlay.layoutParams != null) {
            try {
                // Removing a view that is not attached throws. That is ignored so the view is
                // still added again below.
                manager.removeViewImmediate(overlayView);
            } catch (Throwable e) {
                //view was not attached, ignored
            }
            try {
                manager.addView(overlayView, overlay.layoutParams);
            } catch (Throwable e) {
                //view could not be added, ignored
            }
        }
    }

    private WindowManager getWindowManager() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * overlayView is static, so every call replaces the view shared by all instances.
     */
    final void attachOverlay() {
        //initialize
        overlayView = new TouchBlockingLayout(this,context);
        overlayView.setOnTouchListener(touchListener);
    }

    final void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_SYSTEM_ERROR windows are drawn above the status bar. Adding one needs the system
        // alert window permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        layoutParams.gravity = Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the window below. NOT_TOUCH_MODAL passes touches
        // outside the overlay through. LAYOUT_IN_SCREEN allows placement over the status bar area.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;


        // Stays 0 if the system has no status_bar_height dimension, which gives a zero-height
        // overlay.
        int overlayHeight = 0;

        //Here I'll try to determine correct height of notification bar automatically
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            overlayHeight = context.getResources().getDimensionPixelSize(resourceId);
            if (showOverlay) {
                new StringBuilder("Reported height of notification bar: ").append(overlayHeight);
            }
        }

        // Mode 2 and unknown modes keep the status bar height. Mode 1 multiplies it by 2.5, and
        // the compound assignment truncates to int: 63 px becomes 157.
        switch (mode) {
            case 2:
                break;
            case 1:
                //mode 1 makes the overlay 2.5 times higher
                overlayHeight *= 2.5;
                break;
        }


        //the overlay is fully transparent
        layoutParams.height = overlayHeight;
        // Alpha 0 makes the overlay invisible while it still receives touches.
        layoutParams.alpha = 0.0f;
    }

    /**
     * Shows overlay on the screen
     */
    public final void show() {
        // attached tracks posted requests, not finished ones. The first call posts an add and
        // later calls post updates.
        WindowManager wm = getWindowManager();
        if (!attached) {
            handler.post(new OverlayAddTask(this,wm));
            attached = true;
        } else {
            handler.post(new OverlayUpdateTask(this, wm));
        }
    }

    /**
     * Use this method to set new mode
     *
     * @param val new mode number
     */
    public final void setMode(int val) {
        // Acts only on a real change. The remove task is posted before the add task on the same
        // handler, so they run in that order.
        if (mode != val) {
            applyMode(val);
            hide();
            show();
        }
    }

    /**
     * Removes overlay from the screen
     */
    public final void hide() {
        WindowManager wm = getWindowManager();
        handler.post(new OverlayRemoveTask(this, wm));
        // Cleared right away, before the posted removal has run.
        attached = false;
    }

    /**
     * Stores the new mode without re-attaching the overlay
     *
     * @param val new mode number
     */
    public final void applyMode(int val) {
        // Stores the mode only. The height changes when the layout params are next built.
        if (showOverlay) {
            new StringBuilder("MODE : ").append(val);
        }
        mode = val;
    }

    /**
     * Returns current mode
     *
     * @return mode id
     */
    public final int getMode() {
        return mode;
    }
}
