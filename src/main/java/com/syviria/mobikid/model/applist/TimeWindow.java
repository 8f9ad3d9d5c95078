/*
 * Stores a time-of-day range in which use is allowed, for one weekday slot or, with day -1, for
 * every day. UsageLimiter checks the current time against startMs and endMs.
 */
package com.syviria.mobikid.model.applist;

import com.syviria.fabcomponent.FabStateListener;

public final class TimeWindow implements FabStateListener {
   long day;
   long elapsed;
   long endMs;
   long startMs;

   // Values below one minute are given in minutes.
   public TimeWindow(long day, long start, long end) {
      this.day = day;
      // For example, end 90 becomes 5400000 (1 h 30 min). Zero is not scaled, so a window can
      // start at midnight.
      if(end < 60000L && end > 0L) {
         end *= 60000L;
      }

      if(start < 60000L && start > 0L) {
         start *= 60000L;
      }

      this.startMs = start;
      this.endMs = end;
   }

   public final long getDay() {
      return this.day;
   }

   public final long getElapsed() {
      return this.elapsed;
   }

   public final long getEndMs() {
      return this.endMs;
   }

   public final long getStartMs() {
      return this.startMs;
   }

   public final void setElapsed(long elapsed) {
      this.elapsed = elapsed;
   }
}
