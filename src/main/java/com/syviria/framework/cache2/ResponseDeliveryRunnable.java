package com.syviria.framework.cache2;

/**
 * Runs on the delivery thread: hands the answer or the error to the request's listener, then
 * finishes the request unless more answers follow.
 */
final class ResponseDeliveryRunnable implements Runnable {
    private final Request request;
    private final Response response;
    private final int statusCode;
    private final Runnable runnable;

    ResponseDeliveryRunnable(Request request, Response response, int statusCode, Runnable runnable) {
        this.request = request;
        this.response = response;
        this.statusCode = statusCode;
        this.runnable = runnable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // A request cancelled in the meantime gets nothing.
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }

        if (response.isSuccess()) {
            request.deliverResponse(response.getResult(), statusCode);
        } else {
            request.deliverError(response.getError(), statusCode);
        }

        // An intermediate answer (a soft-expired cache hit) is followed by the network's one.
        if (response.isIntermediate()) {
            request.addMarker("intermediate-response");
        } else {
            request.finish("done");
        }

        if (runnable != null) {
            runnable.run();
        }
    }
}
