package com.syviria.mobikid.model.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a file into the public Downloads folder through the system DownloadManager and reports
 * its progress and completion to the listener.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * A file of the same name is replaced.
     *
     * @return the download id, or -1 when the download could not be started
     */
    public static long download(Activity activity, String url, String fileName, DownloadListener listener) {
        try {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (file.exists()) {
                file.delete();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setMimeType("application/vnd.android.package-archive");
            long id = manager.enqueue(request);
            listener.onDownloadStart();
            new Thread(new DownloadProgressTask(manager, id, listener)).start();
            return id;
        } catch (Throwable t) {
            return -1L;
        }
    }
}
