/*
 * Posted to the UI thread by RequestCallback.onResume. It shows an OK-only info dialog with the
 * fixed sms_no_confirmation message and no dialog callback; unlike ErrorDialogRunnable, the
 * message is not a parameter.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;

final class ErrorMessageRunnable implements Runnable {
   private RequestCallback callback;

   ErrorMessageRunnable(RequestCallback c) {
      super();
      callback = c;
   }

   @Override
   public final void run() {
      final String okButton = callback.fragment.getString(R.string.common_ok);
      final String title = callback.fragment.getActivity().getString(R.string.dialog_info_title);
      final String message = callback.fragment.getActivity().getString(R.string.sms_no_confirmation);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
