package com.syviria.mobikid.update;

import android.widget.Toast;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.download.DownloadHelper;

/** package */final class UpdateDownloadCallback implements ResultCallback {

    /** Reference to the {@link UpdateFragment} */
    private UpdateFragment fragment;

    /**
     * Instantiate UpdateDownloadCallback
     * @param updateFragment The {@link UpdateFragment} reference
     */
    UpdateDownloadCallback(final UpdateFragment updateFragment) {
        fragment = updateFragment;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syviria.mobikid.model.ResultCallback#onError(java.lang.String)
     */
    @Override
    public final void onError(final String message) {
        Toast.makeText(fragment.getActivity(), R.string.global_updateError, Toast.LENGTH_LONG).show();
        fragment.showRetry();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.syviria.mobikid.model.ResultCallback#onResult(boolean,
     * java.lang.Object)
     */
    @Override
    public final void onResult(final boolean success, final Object result) {
        String url = (String) result;

        if (success) {
            fragment.showProgress();

            if (DownloadHelper.download(fragment.getActivity(), url, "Mobikid.apk", fragment) == -1) {
                // The download could not be started
                fragment.showRetry();
            }
        } else {
            // Display an error message
            fragment.showRetry();
            Toast.makeText(fragment.getActivity(), R.string.global_updateError, Toast.LENGTH_LONG).show();
        }

    }
}
