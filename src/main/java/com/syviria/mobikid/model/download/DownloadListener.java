package com.syviria.mobikid.model.download;

/**
 * Follows a file download started by DownloadHelper.
 */
public interface DownloadListener {
    /** @param value percent done, 0 to 100 */
    void setProgress(int value);

    /** The file is complete. */
    void installApk();

    void onDownloadStart();

    boolean isCancelable();
}
