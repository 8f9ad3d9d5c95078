/*
 * Click handler for AddKidFragment's contact-pick button. It shows the yes/no help dialog whose
 * dismissal goes to permissionDialogListener, which opens the market link on mode 0.
 */
package com.syviria.framework.fragments.onboarding;

import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.R;

final class EmailHelpClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   EmailHelpClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      DialogLauncher.showCustomViewDialog(fragment.getActivity(), R.string.addkid_help_message, R.string.addkid_dialog_title, true, fragment.permissionDialogListener, R.string.common_yes, R.string.common_no);
   }
}
