/*
 * Runnable that picks a random entry from a shared app list and asks the manager to launch it. It
 * repeats every five seconds for as long as a global framework flag stays set.
 */
package com.syviria.mobikid.launcher;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.model.applist.AppEntry;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

final class AppLauncherLoop implements Runnable {
   private MainManager manager;
   /**
    * The list is raw-typed, so each element is cast to AppEntry when it is read.
    */
   private CopyOnWriteArrayList apps;
   private Random random;

   AppLauncherLoop(MainManager manager, CopyOnWriteArrayList apps, Random random) {
      this.manager = manager;
      this.apps = apps;
      this.random = random;
   }

   @Override
   public final void run() {
      // Launches a random application every 5 seconds while the test flag is set
      while(FrameworkConfig.statsMashed) {
         // With an empty list, nextInt(0) throws IllegalArgumentException and ends the thread. For
         // example, a size of 3 picks an index from 0 to 2.
         AppEntry app = (AppEntry)this.apps.get(this.random.nextInt(this.apps.size()));
         this.manager.launchApplication(app);

         try {
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            // An interrupt is printed and swallowed, so only clearing the flag stops the loop.
            e.printStackTrace();
         }
      }

   }
}
