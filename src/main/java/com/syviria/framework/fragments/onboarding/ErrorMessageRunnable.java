package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;

/**
 * Fixed error dialog shown by RequestCallback.onResume, with the same title and button as the
 * other result dialogs.
 */
final class ErrorMessageRunnable implements Runnable {
   private RequestCallback callback;

   ErrorMessageRunnable(RequestCallback c) {
      super();
      callback = c;
   }

   @Override
   public final void run() {
      final String okButton = callback.fragment.getString(2131165992);
      final String title = callback.fragment.getActivity().getString(2131165743);
      final String message = callback.fragment.getActivity().getString(2131165810);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
