/*
 * Runnable that places a request on a cache dispatcher's network queue; if the put throws, the
 * exception is caught and the request is not queued.
 */
package com.syviria.framework.cache2;

final class NetworkQueueTask implements Runnable {
  private Request request;
  private CacheDispatcher dispatcher;
  
  NetworkQueueTask(CacheDispatcher dispatcher, Request request){
    this.dispatcher = dispatcher;
    this.request = request;
  }

  @Override
  public final void run() {
    try{
      this.dispatcher.networkQueue.put(request);
    }catch(Throwable t){
      // don't care
    }
  }
  
}
