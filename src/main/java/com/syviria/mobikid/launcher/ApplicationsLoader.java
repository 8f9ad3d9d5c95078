/*
 * Background job started by ListRefreshCallback. When its flag is set, it reloads the application
 * list. In every case it then posts a list update to the activity's UI thread.
 */
package com.syviria.mobikid.launcher;

final class ApplicationsLoader implements Runnable {
   final ListRefreshCallback owner;
   private boolean visible;
   private MainManager manager;

   ApplicationsLoader(ListRefreshCallback owner, boolean visible, MainManager manager) {
      this.owner = owner;
      this.visible = visible;
      this.manager = manager;
   }

   @Override
   public final void run() {
      if(this.visible) {
         // Loads through the manager passed in, but with the activity held by the owner's manager.
         this.manager.getApplicationsList().loadApplications(this.owner.manager.vrcActivity);
      }

      // Runs even when nothing was reloaded, so each finish refreshes the UI.
      this.owner.manager.vrcActivity.runOnUiThread(new ApplicationsListUpdater(this));
   }
}
