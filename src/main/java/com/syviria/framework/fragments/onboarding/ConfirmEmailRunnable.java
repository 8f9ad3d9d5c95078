/*
 * Runs on the UI thread when RequestCallback.onStart fires and shows an OK-only info dialog naming
 * the number the SMS went to. It reads the phone field when it runs, not when the task started.
 */
package com.syviria.framework.fragments.onboarding;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.utils.strings.LocalizedStrings;
import com.syviria.mobikid.R;

final class ConfirmEmailRunnable implements Runnable {
   private RequestCallback callback;

   ConfirmEmailRunnable(RequestCallback c) {
      super();
      callback = c;
   }

   @Override
   public final void run() {
      final String phone = String.valueOf(callback.fragment.phoneField.getText());
      final String title = callback.fragment.getActivity().getString(R.string.dialog_info_title);
      String message = LocalizedStrings.getString(callback.fragment.getContext(), R.string.sms_sent_to);
      // String.replace swaps every "?" in the localized text; for example, one "?" and field text
      // 5551234 give the text with 5551234 in its place.
      message = message.replace("?", phone);
      final String okButton = callback.fragment.getString(R.string.common_ok);
      DialogLauncher.showCustomViewDialog(callback.fragment.getActivity(), message, title, true, null, okButton);
   }
}
