package com.syviria.mobikidbrowser.model;

import android.support.v4.app.FragmentActivity;

import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.framework.asynctask.BackgroundTask;

/**
 * Started when the browser prepares its screen: reads the bookmark tree once off the UI thread,
 * which also makes the root bookmark folder on the first start, before the bookmark pages and
 * actions use it. The activity and controller arguments are not kept.
 */
public final class BrowserInitTask extends BackgroundTask<Void, Void, Void> {

    public BrowserInitTask(FragmentActivity activity, BrowserApp2 browser) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        BrowserApp2.getRootBookmarkDir();
        return null;
    }
}
