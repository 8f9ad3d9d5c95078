/*
 * Runnable that records the cache key and its time in the request's event log, then closes that
 * log with the request's log header.
 */
package com.syviria.framework.cache2;

final class CacheEntryTask implements Runnable {
  private Request request;
  private String cacheKey;
  private long timestamp;

  CacheEntryTask(final Request request, String cacheKey, long timestamp) {
    this.request = request;
    this.cacheKey=cacheKey;
    this.timestamp =timestamp;
  }

  @Override
  public final void run() {
    this.request.eventLog.add(cacheKey, timestamp);
    this.request.eventLog.finish(this.request.getLogHeader());
  }
}
