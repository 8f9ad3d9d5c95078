/*
 * Keeps TutorialFragment's dots and next-button label in step with the selected page. Positions 0
 * to 2 show the next label and position 3 the start label; any other position only moves the dots.
 */
package com.syviria.framework.fragments.onboarding;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TutorialPageListener implements OnPageChangeListener {
   private TutorialFragment fragment;

   TutorialPageListener(TutorialFragment f) {
      fragment = f;
   }

   /**
    * Scroll state and scroll offsets are not used; only page selection matters.
    */
   @Override
   public final void onPageScrollStateChanged(int state) {}

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

   @Override
   public final void onPageSelected(int position) {
      this.fragment.updatePageIndicator(position);
      switch (position) {
         case 0 :
         case 1 :
         case 2 :
            this.fragment.updateButtonText(0);
            break;
         case 3 :
            this.fragment.updateButtonText(1);
            break;
      }
   }
}
