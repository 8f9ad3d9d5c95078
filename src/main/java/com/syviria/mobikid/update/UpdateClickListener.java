/*
 * Handles clicks on the update screen's retry button. It first asks the host activity's network
 * object to refresh. If refresh returns false, it shows a no-network toast. Otherwise it starts an
 * ApkDownloadTask whose result goes to the fragment's downloadCallback.
 */
package com.syviria.mobikid.update;

import android.view.View;
import android.widget.Toast;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.download.ApkDownloadTask;

/** package */final class UpdateClickListener implements View.OnClickListener {

    /** Reference to the {@link UpdateFragment} */
    private UpdateFragment fragment;

    /**
     * Instantiate UpdateClickListener
     * @param updateFragment The {@link UpdateFragment} reference
     */
    UpdateClickListener(final UpdateFragment updateFragment) {
        fragment = updateFragment;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        if (UpdateFragment.DEBUG) {
            try {
                new StringBuilder("CURRENT APK VERSION: ").append(fragment.getActivity().getPackageManager()
                        .getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName);
            } catch (Throwable t) {
            }
        }

        // The host activity must implement MainManagerProvider, or this cast throws.
        if (!((MainManagerProvider) fragment.getActivity()).getMainManager().getNetwork().refresh(false)) {
            Toast.makeText(fragment.getActivity(), R.string.global_noNetwork, Toast.LENGTH_LONG).show();
        } else {
            // initiate a new background task download
            ApkDownloadTask task = new ApkDownloadTask(fragment.getActivity(), fragment.downloadCallback);
            // Message slot 0 shows the checking text while the task runs.
            task.setMessageId(0, R.string.global_checking);
            task.setCancelable(true);
            // The task runs on the shared BackgroundTask thread pool instead of the default
            // executor.
            task.executeOnExecutor(BackgroundTask.threadPoolExecutor);
        }
    }
}
