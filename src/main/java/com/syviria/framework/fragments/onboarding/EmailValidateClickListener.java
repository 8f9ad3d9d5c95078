/*
 * Email send button handler: validateEmail shows the inline error on failure. Only a valid address
 * opens the yes/no confirm dialog, whose callback phoneDialogListener calls sendEmail on mode 0.
 */
package com.syviria.framework.fragments.onboarding;

import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.R;

final class EmailValidateClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   EmailValidateClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      if (fragment.validateEmail()) {
         DialogLauncher.showCustomViewDialog(fragment.getActivity(), R.string.addkid_email_confirm, R.string.addkid_dialog_title, true, fragment.phoneDialogListener, R.string.common_yes, R.string.common_no);
      }
   }
}
