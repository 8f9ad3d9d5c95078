/*
 * Adds up milliseconds of use. UsageLimiter compares the total with a daily cap and resets it when
 * ServerTime reports a new day.
 */
package com.syviria.mobikid.model.applist;

import com.syviria.fabcomponent.FabStateListener;

public final class UsageCounter implements FabStateListener {
   private long totalMs = 0L;

   public final void reset() {
      this.totalMs = 0L;
   }

   public final void addTime(long millis) {
      this.totalMs += millis;
   }

   public final long getTotalMs() {
      return this.totalMs;
   }
}
