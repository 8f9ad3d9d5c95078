package com.syviria.framework.utils.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the BackgroundTask executors "BackgroundTask #n".
 */
final class DefaultThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "BackgroundTask #" + count.getAndIncrement());
    }
}
