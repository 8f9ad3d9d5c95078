/*
 * Dialog callback that stores in preferences that the prompt is no longer shown for the manager's
 * activity. It does this only when the dialog reports status 1; dismissal and every other status
 * leave preferences unchanged.
 */
package com.syviria.mobikid.launcher;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class ConfirmListener implements DialogCallback {
   private MainManager manager;

   ConfirmListener(MainManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onDialogDismiss(DialogBase dialog, int callbackStatus) {
   }

   @Override
   public final void onDialogResult(DialogBase dialog, int callbackStatus) {
      if(callbackStatus == 1) {
         AppPreferences.setShowPrompt(this.manager.vrcActivity, false);
         return;
      }
   }
}
