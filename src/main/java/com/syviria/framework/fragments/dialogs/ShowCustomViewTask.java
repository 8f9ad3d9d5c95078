/*
 * Main-thread task that begins a fragment transaction on its activity and shows the
 * CustomViewDialog with the DialogInfo class name as its tag.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowCustomViewTask implements Runnable {

    private FragmentActivity activity;
    private CustomViewDialog dialog;

    ShowCustomViewTask(FragmentActivity activity, CustomViewDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        this.dialog.show(ft, DialogInfo.class.getName());
    }

}
