/*
 * Runs a four-page tutorial: a ViewPager with four indicator dots and a next button whose label
 * changes on the last page. TutorialPageListener keeps the dots and label in step with swipes.
 * TutorialClickListener reads the package-private viewPager to advance pages or leave the
 * tutorial. onCreateView sets the page-0 state by hand, and onDestroyView detaches the listener
 * and recycles the adapter.
 */
package com.syviria.framework.fragments.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;

public final class TutorialFragment extends Fragment implements ActionCallback {
   /**
    * Package-private so TutorialClickListener can read and set the current page; it is null after
    * onDestroyView.
    */
   ViewPager viewPager;
   private RelativeLayout rootLayout;
   private ViewPagerAdapter viewPagerAdapter;
   private View skipLayout;
   private View nextLayout;
   private ImageView[] pageDots;
   private OnPageChangeListener pageChangeListener;
   private View.OnClickListener clickListener = new TutorialClickListener(this);

   /**
    * Fills the dot at index and empties all others, so an index outside 0..3 leaves every dot
    * empty; for example, index 2 fills only dot_swiper_2.
    */
   void updatePageIndicator(int index) {
      for (int i = 0, c = this.pageDots.length; i < c; i++) {
         if (i == index) {
            this.pageDots[i].setImageResource(R.drawable.tutorial_dot_full);
         } else {
            this.pageDots[i].setImageResource(R.drawable.tutorial_dot_empty);
         }
      }
   }

   /**
    * Takes a mode, not a resource id: 0 sets the next label, 1 the start label, and any other
    * value leaves the text as it is.
    */
   final void updateButtonText(int stringId) {
      switch (stringId) {
         case 0:
            TextView buttonText = (TextView)this.nextLayout.findViewById(R.id.btn_tutorial_next);
            int resourceId = R.string.tutorial_next;
            buttonText.setText(resourceId);
            break;
         case 1:
            buttonText = (TextView)this.nextLayout.findViewById(R.id.btn_tutorial_next);
            resourceId = R.string.tutorial_start;
            buttonText.setText(resourceId);
            break;
      }
   }

   @Override
   public final boolean onActionResult(ActionResult result) {
      return true;
   }

   @Override
   public final boolean onBackPressed() {
      return false;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_tutorial, null);
      this.viewPager = (ViewPager)this.rootLayout.findViewById(R.id.tutorial_viewpager);
      this.viewPagerAdapter = new ViewPagerAdapter(viewPager);
      this.viewPager.setAdapter(viewPagerAdapter);
      // Four dots, matching the page positions 0 to 3 that TutorialPageListener and
      // TutorialClickListener handle.
      ImageView[] dots = new ImageView[4];
      dots[0] = (ImageView)this.rootLayout.findViewById(R.id.dot_swiper_0);
      dots[1] = (ImageView)this.rootLayout.findViewById(R.id.dot_swiper_1);
      dots[2] = (ImageView)this.rootLayout.findViewById(R.id.dot_swiper_2);
      dots[3] = (ImageView)this.rootLayout.findViewById(R.id.dot_swiper_3);
      this.pageDots = dots;
      // The initial dot and label are set here because the page listener is added only at the end
      // of this method.
      this.updatePageIndicator(0);
      this.nextLayout = this.rootLayout.findViewById(R.id.layout_swiper_next);
      // Both buttons share one TutorialClickListener, which dispatches on the clicked view's id.
      this.nextLayout.findViewById(R.id.btn_tutorial_next).setOnClickListener(this.clickListener);
      this.skipLayout = this.rootLayout.findViewById(R.id.layout_swiper_skip);
      this.skipLayout.findViewById(R.id.btn_tutorial_skip).setOnClickListener(this.clickListener);
      this.updateButtonText(0);
      this.pageChangeListener = new TutorialPageListener(this);
      this.viewPager.addOnPageChangeListener(this.pageChangeListener);
      return this.rootLayout;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.rootLayout = null;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Removes the page listener before dropping the pager so later page events no longer reach
      // this fragment's views.
      if (this.viewPager != null) {
         this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
         this.viewPager = null;
      }
      if (this.viewPagerAdapter != null) {
         ViewPagerAdapter adapter = this.viewPagerAdapter;
         adapter.recycle();
         this.viewPagerAdapter = null;
      }
      AppHelpers.a("FragmentTutorial", false, this.getView());
   }
}
