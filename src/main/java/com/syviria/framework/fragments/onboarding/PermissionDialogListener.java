/*
 * Callback of the SMS confirm dialog. Dismissal with mode 0 calls submitWithPermission, which
 * checks the pending task and the SMS permission before sending; other modes do nothing.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class PermissionDialogListener implements DialogCallback {
   private AddKidFragment fragment;

   PermissionDialogListener(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final void onDialogResult(DialogBase dialog, int mode) {}

   @Override
   public final void onDialogDismiss(DialogBase dialog, int mode) {
      if (mode == 0) {
         fragment.submitWithPermission();
      }
   }
}
