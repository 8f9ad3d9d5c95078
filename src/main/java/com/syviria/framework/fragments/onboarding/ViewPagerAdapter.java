package com.syviria.framework.fragments.onboarding;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syviria.mobikid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter which takes over the child views of a container as its pages.
 */
public final class ViewPagerAdapter extends PagerAdapter {

    /** Our pages collection. */
    private List<View> views = new ArrayList<View>();

    /**
     * @param container the container whose children become the pages.
     */
    public ViewPagerAdapter(final ViewGroup container) {
        // Always reads and removes index 0, because each removal shifts the remaining children
        // down. The pages keep the container's child order, and an empty container gives an
        // adapter with no pages.
        while (container.getChildCount() > 0) {
            views.add(container.getChildAt(0));
            // A view can have only one parent, so it has to leave the container before
            // instantiateItem can add it to the pager.
            container.removeViewAt(0);
        }
    }

    /**
     * Releases all used resources.
     */
    public void recycle() {
        if (views != null) {
            for(View view : views) {
                // find the imageview
                final ImageView img = (ImageView)view.findViewById(
                        R.id.img_content);
                if (img != null) {
                    img.setImageDrawable(null);
                }
                
                // clean up the rest
                view.destroyDrawingCache();
                com.syviria.mobikid.utils.AppHelpers.a("", false, view);
            }
            
            // clear the list of views
            views.clear();
            // After this, getCount and instantiateItem read a null list, so recycle has to be the
            // last call on the adapter. The null check above makes a second recycle do nothing.
            views = null;
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return views.size();
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View vw = views.get(position);
        
        // update the layout params
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        // The view brought its layout params from its original container, so they are replaced
        // with ViewPager params that fill the page.
        vw.setLayoutParams(params);
        
        // and finally add the content
        container.addView(vw);
        
        return vw;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page object is the view itself, so an identity check is enough.
        return view == object;
    }
}
