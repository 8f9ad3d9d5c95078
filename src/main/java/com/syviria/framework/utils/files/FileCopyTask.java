package com.syviria.framework.utils.files;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies files from the app's assets into the app's folder ({@link FilePaths}), off the UI thread,
 * then tells the listener whether all of them are there.
 */
public class FileCopyTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final FileCopyListener listener;
    private final List<String> files;
    private final boolean overwrite;

    /**
     * @param activity the app's activity
     * @param listener told the outcome; may be null
     * @param files the asset names, copied under the same names
     * @param overwrite true copies even the files already there; false keeps them
     */
    public FileCopyTask(Activity activity, FileCopyListener listener, List<String> files, boolean overwrite) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        this.files = files != null ? new ArrayList<String>(files) : new ArrayList<String>();
        this.overwrite = overwrite;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File folder = new File(FilePaths.getFolderPath(""));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        boolean all = true;
        for (String name : files) {
            File target = new File(folder, name);
            if (!overwrite && target.isFile() && target.length() > 0) {
                continue;
            }
            all &= copy(name, target);
        }
        return all;
    }

    private boolean copy(String asset, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(asset);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // a half written file is no copy
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean successful) {
        if (listener != null) {
            listener.onCopyFinished(successful != null && successful);
        }
    }
}
