package com.syviria.mobikid.model;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;

/**
 * Background task that shows a progress dialog while it runs. State 3 (the default) shows the
 * dialog with the texts given to setTexts; state -1 runs silently.
 */
public abstract class DialogTask extends BackgroundTask implements DialogCallback {
    protected FragmentActivity activity;

    private DialogBase dialog;
    private boolean finished;
    private int state = 3;
    private int titleId;
    private int messageId = R.string.download_from_server;

    public DialogTask(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setTexts(int titleId, int messageId) {
        this.titleId = titleId;
        this.messageId = messageId;
    }

    public final void setState(int state) {
        this.state = state;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (state != -1) {
            DialogLauncher.showProgress(activity, messageId, titleId, false, this);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(Object result) {
        dismissDialog();
        super.onCancelled(result);
    }

    private synchronized void dismissDialog() {
        finished = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog reports itself when its view is created; one that appears after the task ended
     * is dismissed at once.
     */
    @Override
    public final synchronized void onDialogResult(DialogBase dialogBase, int result) {
        if (result == Activity.RESULT_CANCELED) {
            dialog = dialogBase;
            if (finished) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void onDialogDismiss(DialogBase dialogBase, int result) {
    }
}
