/*
 * Tracks retries for one request. Each call to retry grows the timeout by timeout times the
 * multiplier, and rethrows the error once the count passes the limit. With the values the
 * constructor stores, one retry is allowed: 2500 ms becomes 5000 ms on the first call, and the
 * second call raises the count to 2 and throws.
 */
package com.syviria.framework.cache2;

import com.syviria.framework.cache.core.error.PageError;

public final class DefaultRetryPolicy implements RetryPolicy {
  private int currentTimeoutMs;
  private int currentRetryCount;
  private int maxNumRetries;
  private float backoffMultiplier;

  /**
   * Constructs a new retry policy using the default timeouts.
   */
  public DefaultRetryPolicy() {
    this(2500, 1, 1.0F);
  }

  /**
   * Constructs a new retry policy.
   * @param initialTimeoutMs  The initial timeout for the policy.
   */
  public DefaultRetryPolicy(int initialTimeoutMs) {
    this(initialTimeoutMs, 1, 1.0F);
  }

  private DefaultRetryPolicy(int paramInt1, int maxNumRetries1, float backoffMultiplier1){
    this.currentTimeoutMs = paramInt1;
    this.maxNumRetries = 1;
    this.backoffMultiplier = 1.0F;
  }
  
  @Override
  public final int getCurrentTimeout() {
    return this.currentTimeoutMs;
  }
  
  @Override
  public final int getCurrentRetryCount() {
    return this.currentRetryCount;
  }
  
  @Override
  public final void retry(PageError error) throws PageError {
    this.currentRetryCount += 1;
    this.currentTimeoutMs = (int)(this.currentTimeoutMs + this.currentTimeoutMs * this.backoffMultiplier);
    
    int i = this.currentRetryCount <= this.maxNumRetries ? 1 : 0;
    if (i == 0){
      throw error;
    }
  }
}
