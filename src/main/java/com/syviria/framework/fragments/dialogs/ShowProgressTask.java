/*
 * Task run on the main thread that begins a fragment transaction on its activity and shows the
 * DialogProgress, tagged with the DialogInfo class name.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowProgressTask implements Runnable {

    private FragmentActivity activity;
    private DialogProgress progress;
    
    ShowProgressTask(FragmentActivity activity, DialogProgress progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        this.progress.show(ft, DialogInfo.class.getName());
    }

}
