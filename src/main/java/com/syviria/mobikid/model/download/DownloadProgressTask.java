package com.syviria.mobikid.model.download;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Polls one download every half second until it ends: progress while running, installApk once it
 * succeeded. A failed or removed download just ends the polling.
 */
final class DownloadProgressTask implements Runnable {
    private final DownloadManager manager;
    private final long id;
    private final DownloadListener listener;

    DownloadProgressTask(DownloadManager manager, long id, DownloadListener listener) {
        this.manager = manager;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                Thread.sleep(500L);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                if (cursor == null) {
                    return;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        listener.setProgress(100);
                        listener.installApk();
                        return;
                    }
                    if (status == DownloadManager.STATUS_FAILED) {
                        return;
                    }
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (total > 0L) {
                        listener.setProgress((int) (done * 100L / total));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable t) {
        }
    }
}
