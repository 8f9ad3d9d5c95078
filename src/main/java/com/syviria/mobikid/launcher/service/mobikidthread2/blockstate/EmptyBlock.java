/*
 * Controls the blockade for a package in empty-block state. It picks one EmptyBlockScheduler
 * screen from the request store and switches screens as request callbacks arrive. handleTask fills
 * the shared fields blockade, service and packageName, and it must run before any callback because
 * the callbacks read those fields. reset clears blockade and service but keeps packageName. Every
 * screen change is posted to a main-looper handler.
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

public final class EmptyBlock extends BlockadeController implements RequestListener {
    Blockade blockade;
    MobikidService service;
    String packageName;
    /**
     * The handler is bound to the main looper, so posted runnables touch views on the UI thread
     * even when callbacks arrive from elsewhere.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // Picks the screen state from the request stored for the package, if any.
    private EmptyBlockScheduler resolveScheduler(String str) {
        // A pending id takes priority over any stored request and gives the awaiting screen.
        if (service.getDataManager().getRequests().hasPendingId(str)) {
            return EmptyBlockScheduler.noticeScheduler;
        }
        RequestItem find = service.getDataManager().getRequests().getRequest(str);
        if (find != null) {
            // A stored request with created time 0 gives the refresh screen. One created but
            // unanswered (response time 0) gives the plain empty screen. One with both times set
            // falls through to ask. For example, created 500 and response 0 selects initScheduler.
            if (find.getCreatedTime() == 0) {
                return EmptyBlockScheduler.refreshScheduler;
            }
            if (find.getResponseTime() == 0) {
                return EmptyBlockScheduler.initScheduler;
            }
        }
        return EmptyBlockScheduler.askScheduler;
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
        // Old controls are hidden synchronously, before the posted runnable draws the new screen.
        hideControls(blockade);
        this.service = service;
        this.blockade = blockade;
        // An explicit package takes priority. Otherwise the top activity's package is used, and
        // only in that branch is the app icon set on the blockade.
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
        // Callbacks for other packages are ignored.
        if (this.packageName.equals(requestItem.getId())) {
            EmptyBlockScheduler.refreshScheduler.apply(this.blockade, this.service, this.packageName, this.handler, this);
            Toast.makeText(this.service, R.string.request_start, 1).show();
        }
    }

    @Override
    public final void onRequestComplete(RequestItem requestItem, PageError pageError) {
        if (this.packageName.equals(requestItem.getId())) {
            // Posts the retry step, which applies retryScheduler and so posts a second runnable
            // that draws the ask screen.
            this.handler.post(new EmptyRetryRunnable(this));
        }
        // This toast is shown for every completed request, whatever its package.
        Toast.makeText(this.service, R.string.request_complete, 1).show();
    }

    @Override
    public final void onRequestUpdate(RequestItem requestItem, boolean z) {
        // Any update recomputes the screen from the store; the item and flag passed in are not
        // used.
        resolveScheduler(this.packageName).apply(this.blockade, this.service, this.packageName, this.handler, this);
    }
}
