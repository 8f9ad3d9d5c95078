package com.syviria.framework.cache2;

import com.syviria.framework.utils.FrameworkConfig;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Answers cacheable requests from the cache. A miss or an expired entry goes on to the network
 * queue; a soft-expired entry is delivered at once and refreshed from the network after.
 */
public final class CacheDispatcher extends Thread {
    private static final boolean DEBUG = FrameworkConfig.DEBUG_CACHE;

    private final PriorityBlockingQueue<Request> cacheQueue;
    /** Read by NetworkQueueTask, which refreshes a soft-expired hit. */
    final PriorityBlockingQueue<Request> networkQueue;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit = false;

    public CacheDispatcher(PriorityBlockingQueue<Request> cacheQueue, PriorityBlockingQueue<Request> networkQueue, Cache cache, ResponseDelivery delivery) {
        super("CacheDispatcher");
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * Stops the dispatcher; a request being handled is finished first.
     */
    public final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        if (DEBUG) {
            new StringBuilder("start new dispatcher");
        }
        // The index is read here, off the thread that made the queue.
        cache.initialize();

        while (true) {
            final Request request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }

            try {
                request.addMarker("cache-queue-take");

                if (request.isCanceled()) {
                    request.finish("cache-discard-canceled");
                    continue;
                }

                CacheEntry entry = cache.getEntry(request.getCacheKey());
                if (entry == null) {
                    request.addMarker("cache-miss");
                    networkQueue.put(request);
                    continue;
                }

                if (entry.isExpired()) {
                    request.addMarker("cache-hit-expired");
                    request.setCacheEntry(entry);
                    networkQueue.put(request);
                    continue;
                }

                request.addMarker("cache-hit");
                Response<?> response = request.parseNetworkResponse(new NetworkResponse(200, entry.getData(), entry.getResponseHeaders(), false));
                request.addMarker("cache-hit-parsed");

                if (!entry.isSoftExpired()) {
                    delivery.postResponse(request, response, 200);
                } else {
                    request.addMarker("cache-hit-refresh-needed");
                    request.setCacheEntry(entry);
                    response.markIntermediate();
                    delivery.postResponse(request, response, 200, new NetworkQueueTask(this, request));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    new StringBuilder("Unhandled exception ").append(e);
                }
            }
        }
    }
}
