/*
 * Stores a usage cap in milliseconds for one weekday slot, or for every day when day is -1, which
 * UsageLimiter files by day in addEvent.
 */
package com.syviria.mobikid.model.applist;

import com.syviria.fabcomponent.FabStateListener;

public final class DailyLimit implements FabStateListener {
   long day;
   long limitMs;
   long usedMs;

   /**
    * Values from 1 to 59999 are read as minutes, so 30 becomes 1800000. Exactly 60000 becomes
    * 3600000, and zero, negative or larger values are kept.
    */
   public DailyLimit(long day, long limit) {
      if(limit < 60000L && limit > 0L) {
         limit *= 60000L;
      } else if(limit == 60000L) {
         limit *= 60L;
      }

      this.day = day;
      this.limitMs = limit;
   }

   public final long getDay() {
      return this.day;
   }

   public final long getUsedMs() {
      return this.usedMs;
   }

   public final long getLimitMs() {
      return this.limitMs;
   }

   public final void setUsedMs(long usedMs) {
      this.usedMs = usedMs;
   }
}
