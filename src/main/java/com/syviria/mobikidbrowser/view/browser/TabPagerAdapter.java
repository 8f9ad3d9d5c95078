/*
 * Pager adapter that serves a caller-owned list of StackedFragment cards, with titles from a
 * string-array resource. The page count comes from the titles, so the list must hold at least that
 * many entries. release empties the shared list and drops both references.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syviria.mobikidbrowser.framework.pages.StackedFragment;

import java.util.List;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<StackedFragment> fragments;

    public TabPagerAdapter(Context context, FragmentManager fm, List<StackedFragment> fragmentsList, int titlesResource) {
        super(fm);
        this.titles = context.getResources().getStringArray(titlesResource);
        this.fragments = fragmentsList;
    }

    public final void release() {
        if (fragments != null) {
            // This clears the caller's own list rather than a copy, so the owner's list becomes
            // empty as well.
            fragments.clear();
            fragments = null;
        }
        titles = null;
    }

    @Override
    public final int getCount() {
        // With three titles and three cards, positions 0 to 2 are valid; more titles than cards
        // would make getItem throw.
        return this.titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Each StackedFragment in the list must also be a Fragment subclass, or this cast fails.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
