/*
 * UI-thread runnable that starts a fragment transaction on the saved activity and shows the
 * DialogInfoWithLinks under the DialogInfo class name as fragment tag.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowInfoWithLinksTask implements Runnable {

    private FragmentActivity activity;
    private DialogInfoWithLinks links;
    
    ShowInfoWithLinksTask(FragmentActivity activity, DialogInfoWithLinks links) {
        this.activity = activity;
        this.links = links;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        links.show(ft, DialogInfo.class.getName());
    }

}
