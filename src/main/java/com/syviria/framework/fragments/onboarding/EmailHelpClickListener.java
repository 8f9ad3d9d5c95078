package com.syviria.framework.fragments.onboarding;

import android.view.View;

import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

/**
 * Shows an informational dialog whose callback, OpenUrlDialogListener, may open the market link.
 * No input is validated.
 */
final class EmailHelpClickListener extends DebouncedClickListener {
   private AddKidFragment fragment;

   EmailHelpClickListener(AddKidFragment f) {
      super();
      fragment = f;
   }

   @Override
   public final void onDebouncedClick(View view) {
      DialogLauncher.showCustomViewDialog(fragment.getActivity(), 2131165249, 2131165251, true, fragment.permissionDialogListener, 2131165996, 2131165991);
   }
}
