/*
 * Records named timestamps with their thread IDs and, once dumped, walks them to compute the total
 * elapsed time and the gap between consecutive entries. add appends entries until dump marks the
 * instance finished; after that, further adds are ignored. finalize dumps a benchmark that was
 * never dumped and then drops the list. Both public methods synchronize on the instance, so
 * entries may be added from several threads.
 */
package com.syviria.framework.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Narzędzie do mierzenia czasu wykonania
 */
public final class Benchmark {

    /**
     * Flaga logowania
     */
    private static final boolean DEBUG = FrameworkConfig.DEBUG_BENCHMARK;

    /**
     * Lista wpisów
     */
    private List<BenchmarkEntry> entries = new ArrayList<BenchmarkEntry>();

    /**
     * Czy zakończony?
     */
    private boolean finished;

    /**
     * Zrzut
     */
    public synchronized void dump(final String text) {
        try {
            long duration;
            this.finished = true;
            // With fewer than two entries the duration is 0, which skips the walk below.
            if (null == entries) {
                duration = 0;
            } else if (entries.size() < 2) {
                duration = 0;
            } else {
                // Total time is the last entry minus the first, in elapsedRealtime milliseconds;
                // for example, entries at 100, 130 and 180 give 80.
                duration = entries.get(entries.size() - 1).time - entries.get(0).time;
            }
            if (duration > 0) {
                long prev = entries.get(0).time;
                if (DEBUG) {
                    new StringBuilder("duration: ").append(duration).toString();
                }
                // Each gap is measured from the previous entry, so the example above gives +0, +30
                // and +50.
                for (final BenchmarkEntry thisTime : entries) {
                    if (DEBUG) {
                        new StringBuilder("+").append(thisTime.time - prev)
                                .append(" NAME=").append(thisTime.name)
                                .append(" THREAD=").append(thisTime.threadId)
                                .toString();
                    }
                    prev = thisTime.time;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Dodawanie do listy
     * @param name - Nazwa
     * @param id - ID wątku
     */
    public synchronized void add(final String name, final long id) {
        // Entries are also ignored once finalize has set the list to null.
        if (!this.finished && null != entries) {
            // ignore if finished:
            entries.add(new BenchmarkEntry(name, id, SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        if (!this.finished) {
            dump("Zagubiony benchmark :(");
        }
        if (null != entries) {
            entries.clear();
            entries = null;
        }
        super.finalize();
    }
}
