/*
 * Callback of the email confirm dialog: dismissal with mode 0 calls sendEmail to open the mail
 * chooser, and onDialogResult and other modes do nothing.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;

final class SendEmailDialogListener implements DialogCallback {
   private AddKidFragment fragment;

   SendEmailDialogListener(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final void onDialogResult(DialogBase dialog, int mode) {}

   @Override
   public final void onDialogDismiss(DialogBase dialog, int mode) {
      if (mode == 0) {
         this.fragment.sendEmail();
      }
   }
}
