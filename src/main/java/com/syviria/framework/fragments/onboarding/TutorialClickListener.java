package com.syviria.framework.fragments.onboarding;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.mobikid.R;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

/**
 * Skip goes to the send-to-parent screen without marking the tutorial seen. Next turns to the
 * following page; on the last page (3) it marks the tutorial seen and leaves it. The activity must
 * implement ConfigurationHost.
 */
final class TutorialClickListener implements View.OnClickListener {
   private TutorialFragment fragment;

   TutorialClickListener(TutorialFragment f) {
      fragment = f;
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      switch (id) {
         case R.id.btn_tutorial_skip: {
            ConfigurationHost host = (ConfigurationHost)this.fragment.getActivity();
            ConfigurationController config = host.getConfig();
            FragmentActivity activity = this.fragment.getActivity();
            config.showSendToParent(activity, null);
            break;
         }
         case R.id.btn_tutorial_next:
            switch (fragment.viewPager.getCurrentItem()) {
               case 0:
               case 1:
               case 2:
                  fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1);
                  break;
               case 3: {
                  ConfigurationHost host = (ConfigurationHost)this.fragment.getActivity();
                  ConfigurationController configController = host.getConfig();
                  configController.setTutorialSeen(true);
                  configController.goToTutorialNextScreen();
                  break;
               }
               // A page index above 3 makes Next do nothing.
               default:
                  break;
            }
      }
   }
}
