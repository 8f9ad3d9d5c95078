/*
 * Posted to the UI thread by RequestCallback.onSkip. It shows an OK-only info dialog with the
 * sms_send_failed message and no dialog callback, resolving its strings from the fragment when it
 * runs.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.R;

final class InfoDialogRunnable implements Runnable {
   private RequestCallback callback;

   InfoDialogRunnable(RequestCallback c) {
      super();
      callback = c;
   }

   @Override
   public final void run() {
      final String title = callback.fragment.getString(R.string.dialog_info_title);
      final String message = callback.fragment.getString(R.string.sms_send_failed);
      final String okButton = callback.fragment.getString(R.string.common_ok);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
