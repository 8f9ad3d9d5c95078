/*
 * Runnable posted to the main thread that opens a new fragment transaction on the stored activity
 * and shows the CustomViewDialog tagged with the DialogInfo class name.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowCustomViewIconTask implements Runnable {

    private FragmentActivity activity;
    private CustomViewDialog dialog;

    ShowCustomViewIconTask(FragmentActivity activity, CustomViewDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        this.dialog.show(ft, DialogInfo.class.getName());
    }

}
