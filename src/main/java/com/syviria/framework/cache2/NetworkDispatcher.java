package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.network.NetworkConnectivity;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Sends the requests of the network queue, parses the answers, writes cacheable ones to the
 * cache and posts the result to the delivery.
 */
public final class NetworkDispatcher extends Thread {
    private static final boolean DEBUG = FrameworkConfig.DEBUG_REQUEST_QUEUE;

    private final PriorityBlockingQueue<Request> queue;
    private final Network network;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private final NetworkConnectivity connectivity;
    private volatile boolean quit = false;

    /**
     * @param connectivity when given, a request made while no network is connected fails at once
     */
    public NetworkDispatcher(PriorityBlockingQueue<Request> queue, Network network, Cache cache, ResponseDelivery delivery, NetworkConnectivity connectivity) {
        super("NetworkDispatcher");
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        this.connectivity = connectivity;
    }

    /**
     * Stops the dispatcher; a request being sent is finished first.
     */
    public final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        while (true) {
            final Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }

            try {
                request.addMarker("network-queue-take");

                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    continue;
                }

                if (connectivity != null && !connectivity.refresh(true)) {
                    request.addMarker("network-offline");
                    delivery.postError(request, 0, new PageError("No network connection"));
                    continue;
                }

                NetworkResponse networkResponse = network.performRequest(request);
                request.addMarker("network-http-complete");

                // A 304 for an answer already delivered from the cache needs no second delivery.
                if (networkResponse.isNotModified() && request.hasHadResponseDelivered()) {
                    request.finish("not-modified");
                    continue;
                }

                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");

                if (request.shouldCache() && response.getCacheEntry() != null) {
                    cache.put(request.getCacheKey(), response.getCacheEntry());
                    request.addMarker("network-cache-written");
                }

                delivery.postResponse(request, response, networkResponse.getStatusCode());
            } catch (PageError error) {
                PageError parsed = request.parseNetworkError(error);
                delivery.postError(request, parsed.getNetworkResponse() != null ? parsed.getNetworkResponse().getStatusCode() : 0, parsed);
            } catch (Exception e) {
                if (DEBUG) {
                    new StringBuilder("Unhandled exception ").append(e);
                }
                delivery.postError(request, 0, new PageError(e));
            }
        }
    }
}
