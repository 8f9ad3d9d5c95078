/*
 * Runnable for the UI thread that begins a fragment transaction on its activity and shows the
 * DialogEditText, tagged with the DialogInfo class name.
 */
package com.syviria.framework.fragments.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

final class ShowEditTextTask implements Runnable {

    private FragmentActivity activity;
    private DialogEditText text;

    ShowEditTextTask(FragmentActivity activity, DialogEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        this.text.show(ft, DialogInfo.class.getName());
    }

}
