/*
 * Controls the blockade for a package in reset state. It picks one BlockScheduler screen from the
 * request store and switches screens as request callbacks arrive. handleTask sets the shared
 * fields blockade, service and packageName, which the callbacks and posted runnables read, so it
 * must come first; reset nulls blockade and service. Screen changes are posted to a main-looper
 * handler.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syviria.framework.cache.core.error.PageError;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikid.model.request.RequestListener;

public final class ResetBlock extends BlockadeController implements RequestListener {
    Blockade blockade;
    MobikidService service;
    String packageName;
    /**
     * The handler is bound to the main looper, so posted runnables draw on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // Picks the screen state from the request stored for the package, if any.
    private BlockScheduler resolveScheduler(String str) {
        BlockScheduler scheduler;
        // A pending id selects the delayed screen, any stored request selects the refresh screen
        // whatever its times, and nothing selects the ask screen. EmptyBlock differs here because
        // it also checks created and response times.
        if (this.service.getDataManager().getRequests().hasPendingId(str)) {
            scheduler = BlockScheduler.delayedScheduler;
        } else {
            if (this.service.getDataManager().getRequests().getRequest(str) != null) {
                scheduler = BlockScheduler.refreshScheduler;
            } else {
                scheduler = BlockScheduler.askScheduler;
            }
        }
        return scheduler;
    }

    void clearControls(Blockade blockade) {
        hideControls(blockade);
    }

    @Override
    public final void reset() {
        this.blockade = null;
        this.service = null;
    }

    @Override
    public final void handleTask(Blockade blockade, MobikidService service, ActivityManager.RunningTaskInfo runningTaskInfo, String str) {
        // Old controls are hidden before the new screen is posted.
        hideControls(blockade);
        this.service = service;
        this.blockade = blockade;
        // An explicit package takes priority. Otherwise the top activity's package is taken and
        // its app icon is shown.
        if (str != null) {
            this.packageName = str;
        } else {
            this.packageName = runningTaskInfo.topActivity.getPackageName();
            this.blockade.getInfoAboutBlock().getIcon().setImageDrawable(service.getDataManager().findApp(this.packageName).getIcon());
        }
        resolveScheduler(this.packageName).apply(blockade, this.service, this.packageName, this.handler, this);
    }

    @Override
    public final void onRequestStart(RequestItem requestItem) {
        // Only the current package's start switches to refresh and shows the long toast.
        if (this.packageName.equals(requestItem.getId())) {
            BlockScheduler.refreshScheduler.apply(this.blockade, this.service, this.packageName, this.handler, this);
            Toast.makeText(this.service, R.string.request_start, 1).show();
        }
    }

    @Override
    public final void onRequestComplete(RequestItem requestItem, PageError pageError) {
        if (this.packageName.equals(requestItem.getId())) {
            // Posts the retry step, which in turn applies retryScheduler on the handler.
            this.handler.post(new ResetBlockRunnable(this));
        }
        // This toast is shown for every completed request, matching or not.
        Toast.makeText(this.service, R.string.request_complete, 1).show();
    }

    @Override
    public final void onRequestUpdate(RequestItem requestItem, boolean z) {
        // Recomputes the screen from the store; the arguments are not used.
        resolveScheduler(this.packageName).apply(this.blockade, this.service, this.packageName, this.handler, this);
    }
}
