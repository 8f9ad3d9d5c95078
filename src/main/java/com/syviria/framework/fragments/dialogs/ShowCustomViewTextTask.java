/*
 * Posted to the UI thread; on run it starts a fragment transaction on the activity and shows the
 * CustomViewDialog under the DialogInfo class-name tag.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowCustomViewTextTask implements Runnable {

    private FragmentActivity activity;
    private CustomViewDialog dialog;

    ShowCustomViewTextTask(FragmentActivity activity, CustomViewDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        this.dialog.show(ft, DialogInfo.class.getName());
    }

}
