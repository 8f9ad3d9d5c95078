/*
 * Holds one app for display and for time limiting: its label, icon, package name and launch
 * intent, flags for hidden, locked, pinned and loaded, usage stats, and its own UsageLimiter. The
 * constructors fill the display data either from PackageManager or from given values, and each one
 * creates a fresh limiter. Schedule items reach the limiter through addSchedule, and
 * getRemainingTime and isLimited query it. After release the limiter is gone, so addSchedule does
 * nothing and those two queries return -1 and false until resetLimiter builds a new limiter.
 */
package com.syviria.mobikid.model.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.syviria.fabcomponent.FabStateListener;
import com.syviria.framework.utils.actions.ActionResult;

import java.util.List;

public final class AppEntry {
   private ApplicationInfo appInfo = null;
   private Drawable icon = null;
   private boolean hidden = false;
   private boolean loaded = false;
   private boolean locked = false;
   private UsageLimiter limiter = null;
   private String label = null;
   private String packageName = null;
   private boolean pinned = false;
   private ActionResult stats = null;
   private long usageTime;
   private Intent launchIntent = null;

   /**
    * Queries the package's MAIN/LAUNCHER activities and takes the icon and label of the first
    * match, then falls back to the ApplicationInfo's own icon and label for whatever is still
    * null. Each load has its own catch, so one failure leaves only that field null. With a null
    * manager or info, only the limiter is set. The query uses the context's PackageManager while
    * the loads use the given one, and loaded stays false, unlike the other constructors.
    */
   public AppEntry(Context context, PackageManager manager, ApplicationInfo info) {
      ResolveInfo launcherInfo = null;
      if(manager != null && info != null) {
         this.appInfo = info;

         try {
            String targetPackage = info.packageName;
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(targetPackage);
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            if(activities != null && activities.size() > 0) {
               launcherInfo = activities.get(0);
            }

            if(launcherInfo != null) {
               try {
                  this.icon = launcherInfo.loadIcon(manager);
               } catch (Throwable ignored) {
                  ;
               }

               try {
                  this.label = launcherInfo.loadLabel(manager).toString();
               } catch (Throwable ignored) {
                  ;
               }
            }

            // Fall back to the application's own icon and label.
            try {
               if(this.icon == null) {
                  this.icon = info.loadIcon(manager);
               }
            } catch (Throwable ignored) {
               ;
            }

            try {
               if(this.label == null) {
                  this.label = info.loadLabel(manager).toString();
               }
            } catch (Throwable ignored) {
               ;
            }

            // Runs only if nothing above escaped to the outer catch, so a failed activity query
            // leaves packageName null even though appInfo is already set.
            this.packageName = this.appInfo.packageName;
         } catch (Throwable ignored) {
            ;
         }
      }

      this.limiter = new UsageLimiter();
   }

   /**
    * Takes the label as given rather than looking it up, and marks the entry loaded. With a null
    * manager or info, every display field stays null but the limiter is still created.
    */
   public AppEntry(PackageManager manager, ApplicationInfo info, String label) {
      if(manager != null && info != null) {
         this.appInfo = info;
         this.icon = manager.getApplicationIcon(this.appInfo);
         this.label = label;
         this.packageName = this.appInfo.packageName;
         this.loaded = true;
      }

      this.limiter = new UsageLimiter();
   }

   /**
    * Builds an entry with no ApplicationInfo, so getAppInfo returns null for it.
    */
   public AppEntry(Drawable icon, String label, String packageName) {
      this.icon = icon;
      this.label = label;
      this.packageName = packageName;
      this.loaded = true;
      this.limiter = new UsageLimiter();
   }

   /**
    * Gives 1 when locked and 0 otherwise; getPinnedValue and getHiddenValue use the same 0/1 form.
    */
   public final long getLockedValue() {
      long value = 0L;
      if(this.locked) {
         value = 1L;
      }

      return value;
   }

   public final long getPinnedValue() {
      long value = 0L;
      if(this.pinned) {
         value = 1L;
      }

      return value;
   }

   public final void addSchedule(FabStateListener item) {
      if(this.limiter != null) {
         this.limiter.addEvent(item);
      }

   }

   /**
    * Label, package name and flags survive release; only the heavier references and the limiter
    * are dropped.
    */
   public final void release() {
      this.icon = null;
      this.appInfo = null;
      this.limiter = null;
      this.stats = null;
      this.launchIntent = null;
   }

   /**
    * Recreates the limiter if release removed it, then disables it and clears its windows and
    * daily caps. Its request items and usage counter are left as they are.
    */
   public final void resetLimiter() {
      if(this.limiter == null) {
         this.limiter = new UsageLimiter();
      }

      this.limiter.setEnabled(false);
      this.limiter.clearAll();
   }

   public final void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setLaunchIntent(Intent launchIntent) {
      this.launchIntent = launchIntent;
   }

   public final void setLocked(boolean locked) {
      this.locked = locked;
   }

   public final void setPinned(boolean pinned) {
      this.pinned = pinned;
   }

   public final void setStats(ActionResult stats) {
      this.stats = stats;
   }

   public final void setUsageTime(long usageTime) {
      this.usageTime = usageTime;
   }

   public final ApplicationInfo getAppInfo() {
      return this.appInfo;
   }

   public final Intent getLaunchIntent() {
      return this.launchIntent;
   }

   public final UsageLimiter getLimiter() {
      return this.limiter;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final long getHiddenValue() {
      long value = 0L;
      if(this.hidden) {
         value = 1L;
      }

      return value;
   }

   /**
    * -1 is returned both when there is no limiter and when the limiter reports the app blocked.
    */
   public final long getRemainingTime(Context context) {
      long remaining;
      if(this.limiter != null) {
         remaining = this.limiter.getTimeUntilAllowed(context);
      } else {
         remaining = -1L;
      }

      return remaining;
   }

   /**
    * With an every-day cap of 86400000 ms the answer is false even though a cap exists; otherwise
    * any window or cap makes it true.
    */
   public final boolean isLimited() {
      boolean limited;
      if(this.limiter != null) {
         limited = this.limiter.hasPendingWindows();
      } else {
         limited = false;
      }

      return limited;
   }

   public final boolean isLoaded() {
      return this.loaded;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final boolean isPinned() {
      return this.pinned;
   }

   public final String getLabel() {
      return this.label;
   }

   public final Drawable getIcon() {
      return this.icon;
   }

   public final ActionResult getStats() {
      return this.stats;
   }

   public final long getUsageTime() {
      return this.usageTime;
   }
}
