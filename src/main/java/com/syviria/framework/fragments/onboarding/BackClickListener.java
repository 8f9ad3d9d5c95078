/*
 * Handles the toolbar back arrow: it pops the current screen through AddKidFragment.goBack, then
 * hides the soft keyboard. It uses the IBinder from the host's getServiceBinder as the window
 * token and skips hiding when that binder is null.
 */
package com.syviria.framework.fragments.onboarding;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syviria.framework.fragments.ConfigurationHost;

final class BackClickListener implements View.OnClickListener {
   private AddKidFragment fragment;

   BackClickListener(AddKidFragment f) {
      fragment = f;
   }

   @Override
   public final void onClick(View view) {
      fragment.goBack();
      IBinder binder = ((ConfigurationHost)fragment.getActivity()).getServiceBinder();
      if (binder != null) {
         ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(binder, 0);
      }
   }
}
