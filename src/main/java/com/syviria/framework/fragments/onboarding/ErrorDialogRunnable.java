/*
 * Posted to the UI thread by RequestCallback.onStep. It shows an OK-only info dialog whose message
 * resource is chosen there: sms_sim_not_ready for step 0, sms_no_sim otherwise. Strings are
 * resolved when it runs, so the fragment must still be attached.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;

final class ErrorDialogRunnable implements Runnable {
   private RequestCallback callback;
   private int messageRes;

   ErrorDialogRunnable(RequestCallback c, int m) {
      super();
      callback = c;
      messageRes = m;
   }

   @Override
   public final void run() {
      final String okButton = callback.fragment.getString(R.string.common_ok);
      final String title = callback.fragment.getActivity().getString(R.string.dialog_info_title);
      final String message = callback.fragment.getActivity().getString(messageRes);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
