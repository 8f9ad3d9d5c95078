package com.syviria.framework.utils;

/**
 * One timed point of a {@link Benchmark}.
 */
final class BenchmarkEntry {

    /** What was reached. */
    final String name;
    /** The thread that reached it. */
    final long threadId;
    /** When, in elapsed-realtime milliseconds. */
    final long time;

    BenchmarkEntry(final String name, final long threadId, final long time) {
        this.name = name;
        this.threadId = threadId;
        this.time = time;
    }
}
