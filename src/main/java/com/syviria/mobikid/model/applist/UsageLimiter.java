/*
 * Works out how long an app may still be used. It draws on three sources: time windows per
 * weekday, a daily cap per weekday, and a list of timed request items. addEvent files windows and
 * caps into arrays of 8 slots, with day -1 going to slot 7. addRequestItem adds request items
 * under lock, and expired items are purged on each add and lookup. getTimeUntilAllowed combines
 * these with server time, the timezone offset and the usage counter, and returns -1 unless
 * setEnabled(true) was called.
 */
package com.syviria.mobikid.model.applist;

import android.content.Context;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.request.RequestItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class UsageLimiter {
   private static final boolean debugEnabled;
   /**
    * Created by the first addRequestItem and null until then, which every reader checks.
    */
   private LinkedList<RequestItem> events;
   private boolean paused;
   /**
    * One cap per slot; a later addEvent for the same day replaces the earlier cap.
    */
   private DailyLimit[] dailyLimits;
   /**
    * Guards only the events list; the window and cap arrays are used without it.
    */
   private final Object lock = new Object();
   private boolean enabled = false;
   // Slots 0-6 are Monday to Sunday, slot 7 applies to every day.
   private LinkedList<TimeWindow>[] windows;
   private UsageCounter timer;

   static {
      debugEnabled = FrameworkConfig.LIMITER_DEBUG;
   }

   public UsageLimiter() {
      this.paused = false;
      this.initArrays();
      this.timer = new UsageCounter();
   }

   private void initArrays() {
      // Java cannot create a generic array directly, so a raw array is created and cast.
      this.windows = (LinkedList<TimeWindow>[])new LinkedList[8];
      this.dailyLimits = new DailyLimit[8];
      int day = 0;

      while(day < 8) {
         this.windows[day] = new LinkedList<>();
         this.dailyLimits[day] = null;
         ++day;
      }

   }

   /**
    * Drops request items whose created time plus response time is already behind server time.
    * Matches are collected first and removed after the loop, because removing inside the for-each
    * would throw ConcurrentModificationException. Any exception is swallowed so the caller's
    * lookup carries on.
    */
   private void purgeExpired() {
      try {
         if(this.events != null) {
            ArrayList<RequestItem> expired = new ArrayList<>();
            synchronized(this.lock) {
               for(RequestItem item : this.events) {
                  if(item.getCreatedTime() + item.getResponseTime() < ServerTime.currentServerTime()) {
                     expired.add(item);
                  }
               }

               for(RequestItem item : expired) {
                  this.events.remove(item);
               }
            }

            expired.clear();
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   // Time left of the first pending request, or -3 when there is none.
   private long timeUntilNextSlot() {
      if(this.events != null) {
         this.purgeExpired();
         synchronized(this.lock) {
            for(RequestItem item : this.events) {
               // Items with no created time are skipped. Example: created 1000, response time 500
               // and now 1200 give 300 ms.
               if(item.getCreatedTime() + item.getResponseTime() > ServerTime.currentServerTime() && item.getCreatedTime() > 0L) {
                  long created = item.getCreatedTime();
                  return item.getResponseTime() + created - ServerTime.currentServerTime();
               }
            }

            return -3L;
         }
      }

      return -3L;
   }

   /**
    * Returns a copy, so callers can change the list without touching stored windows. A day outside
    * 0 to 7 throws an index exception.
    */
   public final ArrayList<TimeWindow> getWindowsForDay(int day) {
      ArrayList<TimeWindow> list = new ArrayList<>();
      list.addAll(this.windows[day]);
      return list;
   }

   /**
    * Windows for a day accumulate, while a cap replaces the earlier one. Other FabStateListener
    * types are ignored, and a day other than -1 or 0 to 7 throws an index exception.
    */
   public final void addEvent(FabStateListener item) {
      if(item != null) {
         if(item instanceof DailyLimit) {
            DailyLimit limit = (DailyLimit)item;
            if(limit.day == -1L) {
               this.dailyLimits[7] = limit;
            } else {
               this.dailyLimits[(int)limit.day] = limit;
            }
         } else if(item instanceof TimeWindow) {
            TimeWindow window = (TimeWindow)item;
            if(window.day == -1L) {
               this.windows[7].add(window);
            } else {
               this.windows[(int)window.day].add(window);
            }
         }
      }

   }

   public final void addItems(List<FabStateListener> items) {
      if(items != null && items.size() > 0) {
         for(FabStateListener item : items) {
            this.addEvent(item);
         }
      }

   }

   /**
    * Adds under the lock, then purges outside it, since purgeExpired takes the lock itself.
    */
   public final void addRequestItem(RequestItem item) {
      synchronized(this.lock) {
         if(this.events == null) {
            this.events = new LinkedList<>();
         }

         this.events.add(item);
      }

      this.purgeExpired();
   }

   /**
    * Request items, the counter and the enabled and paused flags stay unchanged.
    */
   public final void clearAll() {
      for(int day = 0; day < 8; ++day) {
         this.windows[day].clear();
         this.dailyLimits[day] = null;
      }
   }

   public final UsageCounter getTimer() {
      return this.timer;
   }

   /**
    * An every-day cap of exactly 86400000 ms makes this true but makes hasPendingWindows false. In
    * every other case both methods fall back to hasScheduledItems.
    */
   public final boolean hasBlockingItems() {
      return this.dailyLimits[7] != null && this.dailyLimits[7].day == -1L && this.dailyLimits[7].limitMs == 86400000L?true:this.hasScheduledItems();
   }

   public final boolean hasPendingWindows() {
      return this.dailyLimits[7] != null && this.dailyLimits[7].day == -1L && this.dailyLimits[7].limitMs == 86400000L?false:this.hasScheduledItems();
   }

   /**
    * Slot 7 counts too, so an every-day window or cap alone makes this true.
    */
   public final boolean hasScheduledItems() {
      for(int day = 0; day < 8; ++day) {
         if(this.windows[day].size() > 0 || this.dailyLimits[day] != null) {
            return true;
         }
      }

      return false;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isPaused() {
      return this.paused;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setPaused(boolean paused) {
      this.paused = paused;
   }

   public final List<DailyLimit> getDailyLimits() {
      ArrayList<DailyLimit> list = new ArrayList<>(8);

      for(int day = 0; day < 8; ++day) {
         if(this.dailyLimits[day] != null) {
            list.add(this.dailyLimits[day]);
         }
      }

      return list;
   }

   public final List<TimeWindow> getAllWindows() {
      ArrayList<TimeWindow> list = new ArrayList<>();

      for(int day = 0; day < 8; ++day) {
         list.addAll(this.windows[day]);
      }

      return list;
   }

   // Milliseconds the app may still be used, -1 when it is blocked.
   public final long getTimeUntilAllowed(Context context) {
      // A disabled limiter falls through to the final -1.
      if(this.enabled) {
         // Without synced server time, only an every-day cap of 86400000 gives an answer
         // (86400000); every other case returns -1.
         if(ServerTime.isSynced()) {
            long now = ServerTime.currentServerTime();
            // Subtracts the stored offset from server time before the weekday is derived.
            long localTime = now - DataManager.getTimezoneOffsetMillis();
            Date date = new Date(localTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(2);
            calendar.setTime(date);
            int day;
            // Turns Calendar's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, into slots with
            // Monday 0 and Sunday 6. Monday, value 2, reaches the default.
            switch(calendar.get(7)) {
            case 1:
               day = 6;
               break;
            case 3:
               day = 1;
               break;
            case 4:
               day = 2;
               break;
            case 5:
               day = 3;
               break;
            case 6:
               day = 4;
               break;
            case 7:
               day = 5;
               break;
            default:
               day = 0;
               break;
            }

            boolean hasOtherWindows = false;
            boolean hasDayLimit = false;
            // Milliseconds since the last whole-day multiple of now; for example, 37800000 is 10 h
            // 30 min. Windows are compared against this value.
            long timeOfDay = now % 86400000L;
            if(debugEnabled) {
               new StringBuilder("Obecna data: ").append(date.toString()).append("Minut w dniu ").append(timeOfDay);
            }

            long remaining = 0L;
            TimeWindow current = null;
            // Today's windows take precedence, and slot 7 is used only when today has none. The
            // first window containing the time wins, with both ends inclusive.
            if(this.windows[day].size() > 0) {
               for(TimeWindow window : this.windows[day]) {
                  if(window.startMs <= timeOfDay && window.endMs >= timeOfDay) {
                     current = window;
                     break;
                  }
               }
            } else if(this.windows[7].size() > 0) {
               for(TimeWindow window : this.windows[7]) {
                  if(window.startMs <= timeOfDay && window.endMs >= timeOfDay) {
                     current = window;
                     break;
                  }
               }
            } else {
               // With no windows for today or every day, a window on any other weekday means no
               // allowed time now (remaining 0). With no windows at all, the whole day, 86400000,
               // is allowed.
               for(int other = 0; other < 8; ++other) {
                  if(this.windows[other].size() > 0) {
                     hasOtherWindows = true;
                     break;
                  }
               }

               if(!hasOtherWindows) {
                  remaining = 86400000L;
               } else {
                  remaining = 0L;
               }
            }

            if(current != null) {
               // Example: a window from 28800000 to 64800000 (8:00 to 18:00) at 37800000 leaves
               // 27000000 ms.
               remaining = current.endMs - timeOfDay;
            }

            // Entered when inside a window, when no windows exist at all, or when only other days
            // have windows. A time outside today's or every-day windows skips to the checks below.
            if(remaining > 0L || hasOtherWindows) {
               DailyLimit limit = null;
               if(this.dailyLimits[day] != null) {
                  limit = this.dailyLimits[day];
                  hasDayLimit = true;
               } else if(this.dailyLimits[7] != null) {
                  limit = this.dailyLimits[7];
                  if(limit.limitMs == 86400000L) {
                     return 86400000L;
                  }
               } else if(!hasOtherWindows) {
                  return remaining;
               }

               if(limit != null) {
                  // The counter restarts before it is read whenever ServerTime reports a new day.
                  if(ServerTime.checkDayChanged(context)) {
                     this.timer.reset();
                  }

                  long used = this.timer.getTotalMs();
                  // A used-up cap falls through to the checks below, which give -1 only for a cap
                  // of zero or less.
                  if(limit.limitMs > used) {
                     long limitLeft = limit.limitMs - used;
                     // Gives the smaller of window time and cap left, except with a cap for today
                     // and windows only on other days, where the cap left alone counts. Example:
                     // 27000000 ms left in the window and a 3600000 cap with 600000 used gives
                     // 3000000.
                     if(hasOtherWindows && hasDayLimit || remaining > limitLeft) {
                        return limitLeft;
                     }

                     return Math.max(0L, remaining);
                  }
               }
            }

            boolean noTimeLeft;
            // Today's cap decides, and the every-day cap decides only when today has none; a cap
            // of zero or less blocks with -1.
            if(this.dailyLimits[day] != null) {
               if(this.dailyLimits[day].limitMs <= 0L) {
                  noTimeLeft = true;
               } else {
                  noTimeLeft = false;
               }
            } else if(this.dailyLimits[7] != null && this.dailyLimits[7].limitMs <= 0L) {
               noTimeLeft = true;
            } else {
               noTimeLeft = false;
            }

            if(noTimeLeft) {
               return -1L;
            }

            // Otherwise returns the time left on the first live request item, or -3 when there is
            // none.
            return this.timeUntilNextSlot();
         }

         if(this.dailyLimits[7] != null) {
            boolean everyDay = this.dailyLimits[7].day == -1L;
            boolean wholeDay = this.dailyLimits[7].limitMs == 86400000L;
            if(everyDay && wholeDay) {
               return 86400000L;
            }
         }
      }

      return -1L;
   }
}
