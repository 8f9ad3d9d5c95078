/*
 * Hosts three cards in a ViewPager: open tabs, bookmarks and history, in that order, with toolbar
 * buttons that change with the page. onCreateView builds the card list, hands it to a
 * TabPagerAdapter and adds three icon buttons. The listeners for those buttons reach back through
 * the package-visible fields browser, cards and the button fields. CardPageChangeListener toggles
 * the buttons when the page changes. onDestroyView releases the adapter and toolbar and nulls the
 * fields those listeners read.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.view.browser.bookmarks.BookmarksFragment;
import com.syviria.mobikidbrowser.view.browser.history.HistoryFragment;
import com.syviria.mobikidbrowser.view.browser.toolbar.ToolbarController;

import java.util.ArrayList;
import java.util.List;

public final class BrowserCardsFragment extends Fragment implements StackedFragment {

    private ToolbarController toolbarHelper;
    private ViewPager pager;
    private TabPagerAdapter adapter;
    BrowserApp2 browser;
    /**
     * Index 0 is tabs, 1 is bookmarks and 2 is history; handleBackPressed and both bookmark
     * listeners reach the bookmarks card by index 1.
     */
    List<StackedFragment> cards;

    ImageButton homeTabButton;
    ImageButton bookmarkTabButton;
    ImageButton addFolderButton;
    private View.OnClickListener homeClickListener =
            new SearchHomeClickListener(this);
    private View.OnClickListener bookmarkMenuListener =
            new AddBookmarkMenuListener(this);
    private View.OnClickListener bookmarkClickListener =
            new AddBookmarkClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener =
            new CardPageChangeListener(this);

    @Override
    public final void setResumed(boolean resumed) {
        // adapter is non-null only between onCreateView and onDestroyView, the same span in which
        // cards is set, so this forwards only while the view exists.
        if (adapter != null) {
            for (StackedFragment fragment : cards)
                fragment.setResumed(resumed);
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // Back goes to the bookmarks card only while it is the visible page; on page 0 or 2 this
        // returns false without asking any card.
        return pager.getCurrentItem() == 1 && cards.get(1).handleBackPressed();
    }

    @Override
    public final boolean prepare(ActionResult result) {
        return true;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        cards = new ArrayList<>();
        cards.add(new TabsListFragment());
        cards.add(new BookmarksFragment());
        cards.add(new HistoryFragment());
        // The host activity must implement ActivityProvider, or this cast throws.
        browser = ((ActivityProvider) getActivity()).getActivity();
        adapter = new TabPagerAdapter(getActivity(),
                getChildFragmentManager(), cards, R.array.tabTitles);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cards, container, false);
        pager = (ViewPager) root.findViewById(R.id.pager);
        root.findViewById(R.id.tabLayout);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        // With three pages, a limit of 3 keeps the other two pages alive, so switching back does
        // not rebuild their views.
        pager.setOffscreenPageLimit(3);
        toolbarHelper = new ToolbarController(getActivity());
        toolbarHelper.bindToolbar(root, R.id.toolbar);
        toolbarHelper.applyStatusBarColor(R.color.colorPrimaryDark);
        // Each addIconButton flag below is whether the starting page is that button's page: page 0
        // for home, and page 1 for both bookmark buttons.
        int currentPage = pager.getCurrentItem();
        homeTabButton = toolbarHelper.addIconButton(R.drawable.ic_action_home_dark,
                R.drawable.toolbar_button_background_dark, R.id.homeTabButton,
                R.string.title_fragment_home, currentPage == 0, homeClickListener);
        bookmarkTabButton = toolbarHelper.addIconButton(R.drawable.ic_add_bookmark,
                R.drawable.toolbar_button_background_dark, R.id.bookmarkTabButton,
                R.string.title_fragment_bookmarks, currentPage == 1, bookmarkMenuListener);
        addFolderButton = toolbarHelper.addIconButton(R.drawable.ic_add_dir,
                R.drawable.toolbar_button_background_dark, R.id.historyTabButton,
                R.string.title_fragment_history, currentPage == 1, bookmarkClickListener);
        toolbarHelper.showUpIcon();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppHelpers.a("FragmentCards", true, getView());
        // The adapter holds the same list object as cards, so releasing it also empties cards
        // before cards is nulled.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (toolbarHelper != null) {
            toolbarHelper.release();
            toolbarHelper = null;
        }
        // The click and page listeners read these fields, so any event that reaches them after
        // this point finds null.
        pager = null;
        bookmarkTabButton = null;
        addFolderButton = null;
        homeTabButton = null;
        cards = null;
        browser = null;
    }
}
