/*
 * Posted to the UI thread by ApplicationsLoader. It refreshes the owner manager's app list against
 * that manager's activity.
 */
package com.syviria.mobikid.launcher;

final class ApplicationsListUpdater implements Runnable {
   private ApplicationsLoader parent;

   ApplicationsListUpdater(ApplicationsLoader parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      MainManager.updateAppList(this.parent.owner.manager, this.parent.owner.manager.vrcActivity);
   }
}
