package com.syviria.framework.cache2;

import android.os.SystemClock;

import com.syviria.framework.utils.FrameworkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers a request passed on its way through the queue, kept only while the queue is being
 * debugged.
 */
final class EventLog {

    static final boolean ENABLED = FrameworkConfig.DEBUG_REQUEST_QUEUE;

    private final List<String> names = new ArrayList<String>();
    private final List<Long> times = new ArrayList<Long>();
    private final List<Long> threads = new ArrayList<Long>();
    private boolean finished;

    /**
     * Adds a marker: what happened and on which thread.
     */
    synchronized void add(String name, long threadId) {
        if (finished) {
            return;
        }
        names.add(name);
        threads.add(threadId);
        times.add(SystemClock.elapsedRealtime());
    }

    /**
     * Closes the log; the markers are summed up under the request's header.
     */
    synchronized void finish(String header) {
        finished = true;
        if (ENABLED && !times.isEmpty()) {
            long first = times.get(0);
            StringBuilder sb = new StringBuilder().append(times.get(times.size() - 1) - first).append(" ms ").append(header);
            for (int i = 0; i < names.size(); i++) {
                sb.append("\n(+").append(times.get(i) - first).append(") [").append(threads.get(i)).append("] ").append(names.get(i));
            }
        }
    }
}
