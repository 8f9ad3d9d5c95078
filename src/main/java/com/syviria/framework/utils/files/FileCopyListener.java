package com.syviria.framework.utils.files;

/**
 * Told, on the UI thread, how a {@link FileCopyTask} ended.
 */
public interface FileCopyListener {

    /**
     * @param successful true when every file is in the app folder
     */
    void onCopyFinished(boolean successful);
}
