/*
 * Completion listener that starts a new thread running ApplicationsLoader with the reload flag
 * once a list operation finishes. It uses the manager that the activity provides. Without an
 * activity nothing happens, and any failure is swallowed.
 */
package com.syviria.mobikid.launcher;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.configs.allowedapps.CompletionListener;

final class ListRefreshCallback implements CompletionListener {
   final MainManager manager;

   ListRefreshCallback(MainManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onFinished(boolean reload) {
      try {
         if(this.manager.vrcActivity != null) {
            // An activity that does not implement MainManagerProvider throws ClassCastException
            // here, which the catch absorbs.
            MainManager mainManager = ((MainManagerProvider)this.manager.vrcActivity).getMainManager();
            Thread thread = new Thread(new ApplicationsLoader(this, reload, mainManager));
            thread.start();
         }
      } catch (Throwable e) {
         boolean debug = MainManager.showDebug;
      }

   }
}
