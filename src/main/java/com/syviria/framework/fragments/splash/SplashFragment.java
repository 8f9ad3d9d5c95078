/*
 * Static splash screen: it inflates fragment_splash with no parent and attaches no listeners.
 * onDestroyView frees the view's drawing cache and passes the view to AppHelpers.a; getView is
 * null when no view was created, hence the check.
 */
package com.syviria.framework.fragments.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;

public final class SplashFragment extends Fragment implements ActionCallback {
   /**
    * Passed to AppHelpers.a; nothing in this class changes it.
    */
   private static boolean DEBUG = false;

   @Override
   public final boolean onActionResult(ActionResult result) {
      return true;
   }

   /**
    * Returns false and does nothing else; onActionResult likewise only returns true.
    */
   @Override
   public final boolean onBackPressed() {
      return false;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_splash, null);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      final View view = getView();
      if (view != null) {
         view.destroyDrawingCache();
         AppHelpers.a("FragmentSplash", DEBUG, view);
      }
   }
}
