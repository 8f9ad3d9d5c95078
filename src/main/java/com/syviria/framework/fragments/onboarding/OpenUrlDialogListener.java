/*
 * Callback of the help dialog opened from AddKidFragment's contact-pick button. onDialogResult is
 * ignored. On dismissal with mode 0 it starts an ACTION_VIEW intent for AppLinks.marketLink and
 * leaves the choice of app to the system.
 */
package com.syviria.framework.fragments.onboarding;

import android.content.Intent;
import android.net.Uri;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.mobikid.AppLinks;

final class OpenUrlDialogListener implements DialogCallback {
   private AddKidFragment fragment;

   OpenUrlDialogListener(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final void onDialogResult(DialogBase dialog, int mode) {}

   @Override
   public final void onDialogDismiss(DialogBase dialog, int mode) {
      if (mode == 0) {
         final Intent browserIntent = new Intent("android.intent.action.VIEW");
         browserIntent.setData(Uri.parse(AppLinks.marketLink));
         fragment.getActivity().startActivity(browserIntent);
      }
   }
}
