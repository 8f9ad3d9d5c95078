/*
 * Entry point for issuing requests. add routes each request either straight to the network queue
 * or through the cache queue, and start creates one CacheDispatcher and a fixed number of
 * NetworkDispatchers that consume those queues. For cacheable requests, only the first request per
 * cache key enters the cache queue; later requests with the same key wait in waitingRequests until
 * finish releases them. allRequests and waitingRequests are each guarded by a lock on the
 * collection itself.
 */
package com.syviria.framework.cache2;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.network.NetworkConnectivity;

import java.net.CookieManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue
{
  private static final boolean VERBOSE = FrameworkConfig.DEBUG_REQUEST_QUEUE;
  
  private Set<Request> allRequests;
  private PriorityBlockingQueue<Request> cacheQueue;
  private CacheDispatcher cacheDispatcher;
  private CookieManager cookieManager;
  private Network network;
  private ResponseDelivery delivery;
  private AtomicInteger sequenceNumber;
  private Cache cache;
  private PriorityBlockingQueue<Request> networkQueue;
  /**
   * A key mapped to null means one request for it is in flight and none are waiting; a list holds
   * the waiting requests in arrival order.
   */
  private Map<String, Queue<Request>> waitingRequests;
  private NetworkDispatcher[] networkDispatchers;
  private NetworkConnectivity connectivity;

  public RequestQueue(Cache cache, Network network, int i, ResponseDelivery delivery, NetworkConnectivity connectivity) {
    this.sequenceNumber = new AtomicInteger();
    this.waitingRequests = new HashMap<String, Queue<Request>>();
    this.allRequests = new HashSet<Request>();
    this.cacheQueue = new PriorityBlockingQueue<Request>();
    this.networkQueue = new PriorityBlockingQueue<Request>();
    this.cache = cache;
    this.network = network;
    // Only the slots are created here; start fills them, so i is the number of NetworkDispatchers.
    this.networkDispatchers = new NetworkDispatcher[i];
    this.delivery = delivery;
    this.connectivity = connectivity;
  }  
  
  final void finish(Request request) {
    synchronized (this.allRequests) {
      this.allRequests.remove(request);
    }
    
    if (request.shouldCache()) {
      synchronized (this.waitingRequests) {
        String cacheKey = request.getCacheKey();
        // Removing the key ends the in-flight mark, so the next add for that key goes to the cache
        // queue itself.
        Queue<Request> waitingRequests = this.waitingRequests.remove(cacheKey);
        if (waitingRequests != null) {
          if (VERBOSE) {
            new StringBuilder("Destroy ").append(waitingRequests.size()).append(" waiting requests for key").append(cacheKey);
          }
          
          // Held requests re-enter the cache queue rather than being dropped. Example: A, B and C
          // share a key; A is queued while B and C are held; finishing A moves B and C into the
          // cache queue.
          this.cacheQueue.addAll(waitingRequests);
        }
      }
    }
  }
  
  public final Request add(Request request) {
    request.setRequestQueue(this);
    
    synchronized (this.allRequests) {
      this.allRequests.add(request);
    }
    
    // Sequence numbers start at 1 and grow by one on each add, across all threads.
    request.setSequence(this.sequenceNumber.incrementAndGet());
    request.addMarker("add-to-queue");
    // Requests that skip the cache bypass key tracking and are never held.
    if (!request.shouldCache()) {
      this.networkQueue.add(request);
    } else{
      synchronized (waitingRequests) {
        String cacheKey = request.getCacheKey();
        if (this.waitingRequests.containsKey(cacheKey)) {
          Queue<Request> localQueue = this.waitingRequests.get(cacheKey);
          // A null value is the in-flight mark set below, so the list is created when the second
          // request for the key arrives.
          if (localQueue == null) {
            localQueue = new LinkedList<Request>();
          }
                      
          localQueue.add(request);
          this.waitingRequests.put(cacheKey, localQueue);
          
          if (VERBOSE) {
            new StringBuilder("Request for cacheKey= ").append(cacheKey).append(" held");
          }
        } else{
          this.waitingRequests.put(cacheKey, null);
          this.cacheQueue.add(request);
        }
      }
    }
    
    return request;
  }
    
  public final void start() {
    // Quits any running dispatchers first, passing true so that the delivery stays open.
    stop(true);

    this.cacheDispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
    this.cacheDispatcher.start();

    for (int i = 0; i < this.networkDispatchers.length; i++) {
      NetworkDispatcher localNetworkDispatcher = new NetworkDispatcher(this.networkQueue, this.network, this.cache, this.delivery, connectivity);
      this.networkDispatchers[i] = localNetworkDispatcher;
      localNetworkDispatcher.start();
    }
    // Cleared once the dispatchers are built, so a later start passes null connectivity to the new
    // NetworkDispatchers.
    connectivity=null;
  }

  public final void setCookieManager(CookieManager paramCookieManager) {
    this.cookieManager = paramCookieManager;
  }

  public final void stop(boolean paramBoolean) {
    if (this.cacheDispatcher != null) {
      this.cacheDispatcher.quit();
    }

    // true keeps the delivery running, which start relies on; false also shuts it down.
    if ((this.delivery != null) && (!paramBoolean)) {
      this.delivery.shutdown();
    }

    for (int i = 0; i < this.networkDispatchers.length; i++)
      if (this.networkDispatchers[i] != null)
      {
        this.networkDispatchers[i].quit();
        // Slots are nulled so that a second stop, or the stop inside start, does not quit them
        // again.
        this.networkDispatchers[i] = null;
      }
  }
  public final CookieManager getCookieManager() {
    return this.cookieManager;
  }
}
