package com.syviria.framework.fragments.onboarding;

import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

/**
 * E-mail button. A valid address shows a confirmation dialog whose callback,
 * SendEmailDialogListener, opens the mail chooser. Invalid input only shows the field error.
 */
final class EmailValidateClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   EmailValidateClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      if (fragment.validateEmail()) {
         DialogLauncher.showCustomViewDialog(fragment.getActivity(), 2131165248, 2131165251, true, fragment.phoneDialogListener, 2131165996, 2131165991);
      }
   }
}
