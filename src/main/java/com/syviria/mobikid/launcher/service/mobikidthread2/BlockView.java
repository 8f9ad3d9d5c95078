/*
 * Blocks a task by drawing a layout over other apps through the WindowManager instead of starting
 * an activity. The constructor inflates the layout and wires the pin pad to BlockPinListener and
 * the blockade's buttons to BlockViewFabListener. show and hide post add, refresh or remove
 * runnables to a Handler, and those runnables flip visible once the window change has run. The
 * overlay switches between the blockade and the pin container, and reset returns it to the
 * blockade.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.syviria.fabcomponent.FabClickListener;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.model.controlls.PinPad;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.TextValidator;

public final class BlockView implements BlockControl {
    protected BlockadeController control;
    protected RajdhaniTextView messageView;
    protected TextValidator pinDelegate;
    protected MobikidService service;
    protected Blockade blockade;
    /**
     * Read by show and hide on the calling thread, but written only by the posted runnables after
     * the window change has happened.
     */
    protected boolean visible = false;
    protected View rootView;
    View pinView;
    private PinPad pinPad;
    private FabClickListener fabListener = new BlockViewFabListener(this);
    private TextValidator pinListener = new BlockPinListener(this);
    private Handler handler;

    public BlockView(@NonNull MobikidService mobikidService, @Nullable TextValidator textValidator) {
        this.service = mobikidService;
        // A Handler made without a Looper uses the constructing thread's looper, so every window
        // change runs on that thread.
        this.handler = new Handler();
        this.pinDelegate = textValidator;
        // Inflated with no parent because the root view is added to the window manager directly.
        this.rootView = LayoutInflater.from(this.service).inflate(R.layout.layout_service_surface,
                null);
        this.pinPad = (PinPad) this.rootView.findViewById(R.id.pinPad);
        this.pinPad.setPinEnteredListener(this.pinListener);
        this.pinView = this.rootView.findViewById(R.id.viewPinPadContainer);
        this.messageView = (RajdhaniTextView) this.rootView.findViewById(R.id.message);
        this.blockade = (Blockade) this.rootView.findViewById(R.id.blockade);
        this.blockade.getFabComponent().setFabClickListener(this.fabListener);
        this.blockade.updateForService(this.service);
    }

    @Override
    public final void reset() {
        this.pinView.setVisibility(View.GONE);
        this.pinPad.clearPin();
        this.blockade.setVisibility(View.VISIBLE);
        this.blockade.getFabComponent().collapse();
        this.blockade.hideShowcase();
    }

    @Override
    public final void hide(RunningTaskInfo runningTaskInfo) {
        // When the overlay is not attached there is nothing to remove; the task info is ignored
        // either way.
        if (this.visible) {
            WindowManager windowManager =
                    (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
            this.handler.post(new BlockRemoveViewRunnable(this, windowManager));
        }
    }

    @Override
    public final void attach(@NonNull MobikidService mobikidService) {
        this.blockade.updateForService(mobikidService);
    }

    @Override
    public final void show(BlockadeController controller, RunningTaskInfo taskInfo) {
        // Any failure, including the service lookup, is swallowed, so show never throws to its
        // caller.
        try {
            if (!this.visible) {
                WindowManager windowManager =
                        (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
                this.handler.post(new BlockAddViewRunnable(this, taskInfo, controller,
                        windowManager));
            } else {
                this.handler.post(new BlockShowRunnable(this, taskInfo, controller));
            }
            this.control = controller;
            this.blockade.updateForService(this.service);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void release() {
        // Clearing the service ends this view's use, since show and hide both read it.
        this.service = null;
        this.blockade.destroyDrawingCache();
    }
}
