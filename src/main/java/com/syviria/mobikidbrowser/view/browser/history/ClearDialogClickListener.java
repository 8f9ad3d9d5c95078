/*
 * Runs when the clear confirmation is accepted: it removes all stored history rows synchronously,
 * then starts a fresh load whose listener rebuilds the list, which is now empty.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import android.content.DialogInterface;

import com.activeandroid.query.Select;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikidbrowser.model.history.HistoryLoadTask;

final class ClearDialogClickListener implements DialogInterface.OnClickListener {
    private HistoryFragment fragment;

    ClearDialogClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Deletes every History row, then lists the history again.
        for (HistoryDB row : new Select().from(HistoryDB.class).<HistoryDB>execute()) {
            row.delete();
        }
        fragment.loadTask = new HistoryLoadTask(fragment.getActivity(), fragment.loadListener);
        fragment.loadTask.executeOn(HistoryLoadTask.threadPoolExecutor, new Void[0]);
    }
}
