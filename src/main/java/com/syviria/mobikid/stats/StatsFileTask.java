/*
 * Prepares and queues one upload of statistics events. It sorts the given list with the database's
 * eventComparator. It writes the sorted list as JSON, along with kidId, into a file named
 * statsFile under filesDir. It then hands a FileUploadRequest for that file to the database's
 * transport. When an exception is caught, the task sets sendThread to null. StatsErrorListener
 * does the same when the upload fails.
 */
package com.syviria.mobikid.stats;

import com.syviria.framework.cache2.DefaultRetryPolicy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;

/** package */final class StatsFileTask implements Runnable {

    /** DB */
    private StatsDatabase statsManager;

    /** The statistics list */
    private ArrayList statList;

    /**
     * Constructor
     * @param statsDatabase the statsManager
     * @param statList The statistics list
     */
    StatsFileTask(final StatsDatabase statsDatabase, final ArrayList statList) {
        super();

        this.statsManager = statsDatabase;

        this.statList = statList;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        FileOutputStream stream = null;

        try {
            boolean err = false;

            File statsFile;
            statsFile = new File(statsManager.filesDir, "statsFile");

            com.syviria.framework.cache.FileUploadRequest request;

            // Any file from an earlier run is removed first, so the new file holds only this run's
            // events.
            if (statsFile.exists()) {
                statsFile.delete();
            }
            statsFile.createNewFile();

            // The list is sorted in place, and this same list later becomes the request tag.
            Collections.sort(statList, statsManager.eventComparator);

            stream = new FileOutputStream(statsFile);

            try {
                StatsJsonIo.writeEvents(stream, statList, statsManager.kidId);

                // The stream is closed here so the file is complete before it is uploaded. Closing
                // it again in finally has no further effect.
                stream.close();
            } catch (Throwable e) {
                // A failed write skips the upload.
                err = true;
                statsManager.sendThread = null;
            }

            if (!err) {

                request = new com.syviria.framework.cache.FileUploadRequest(1,
                        com.syviria.mobikid.model.endpoints.EndpointSelector.kidsActivityUrl,
                        statsManager.responseListener, statsManager.sendListener);

                // Debug builds read the file back and pass it to StatsDatabase.dumpFile before
                // sending.
                if (StatsDatabase.DEBUG) {
                    String line;
                    BufferedReader reader = new BufferedReader(new FileReader(statsFile.getAbsolutePath()));
                    try {
                        line = reader.readLine();

                        while (line != null) {
                            line = reader.readLine();
                        }
                    } finally {
                        reader.close();
                    }

                    StatsDatabase.dumpFile(statsFile);
                }

                request.setFilePath(statsFile.getAbsolutePath());
                request.setRetryPolicy(new DefaultRetryPolicy(3600000));

                // The tag lets StatsErrorListener clear this list when the upload fails.
                request.setTag(statList);

                // The request's outcome is reported through the database's responseListener and
                // sendListener.
                statsManager.transport.add(request);
            }
        } catch (Throwable t) {
            // Any exception before the request is queued ends the run with no send in progress.
            statsManager.sendThread = null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable t) {
                statsManager.sendThread = null;
            }
        }
    }
}
