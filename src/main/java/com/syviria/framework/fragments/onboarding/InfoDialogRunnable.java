package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;

/**
 * Fixed informational dialog shown by RequestCallback.onSkip. The fragment must still be attached
 * when this runs.
 */
final class InfoDialogRunnable implements Runnable {
   private RequestCallback callback;

   InfoDialogRunnable(RequestCallback c) {
      super();
      callback = c;
   }

   @Override
   public final void run() {
      final String title = callback.fragment.getString(2131165743);
      final String message = callback.fragment.getString(2131165815);
      final String okButton = callback.fragment.getString(2131165992);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
