/*
 * SMS send button handler: validatePhone shows or hides the inline phone error. Only a valid
 * number opens the yes/no SMS confirm dialog, whose callback, sendEmailDialogListener, goes on to
 * submitWithPermission.
 */
package com.syviria.framework.fragments.onboarding;

import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.R;

final class PhoneValidateClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   PhoneValidateClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      if (fragment.validatePhone()) {
         DialogLauncher.showCustomViewDialog(fragment.getActivity(), R.string.addkid_sms_confirm, R.string.addkid_dialog_title, true, fragment.sendEmailDialogListener, R.string.common_yes, R.string.common_no);
      }
   }
}
