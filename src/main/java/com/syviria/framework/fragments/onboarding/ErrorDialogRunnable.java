package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;

/**
 * Shows the error message chosen by RequestCallback.onStep. The fragment must still be attached
 * when this runs.
 */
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
      final String okButton = callback.fragment.getString(2131165992);
      final String title = callback.fragment.getActivity().getString(2131165743);
      final String message = callback.fragment.getActivity().getString(messageRes);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
