/*
 * Runs on the main thread: it opens a fragment transaction on the stored activity and shows the
 * DialogInfo4Buttons with the DialogInfo class name as tag.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowInfo4ButtonsTask implements Runnable {

    private FragmentActivity activity;
    private DialogInfo4Buttons buttons;
    
    ShowInfo4ButtonsTask(FragmentActivity activity, DialogInfo4Buttons buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public final void run() {
        FragmentTransaction fm = activity.getSupportFragmentManager().beginTransaction();
        buttons.show(fm, DialogInfo.class.getName());
    }

}
