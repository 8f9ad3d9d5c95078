/*
 * Lists open tabs in a RecyclerView with swipe handling, an undo snackbar and a floating button.
 * onCreateView registers tabListener with Tabs, builds a TabListAdapter with the select and remove
 * callbacks, attaches the swipe helper and fills the list. onDestroyView releases the adapter and
 * unregisters the listener. The static helpers take the fragment as an argument so the package's
 * listener classes can drive it. Tab events call refreshTab, reloadTabs and showUndoSnackbar,
 * while row clicks call closeTab or select a tab.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.util.PositionCallback;

import java.util.ArrayList;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oh;

public final class TabsListFragment extends Fragment implements StackedFragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FloatingActionButton fab;
    TabListAdapter adapter;
    CoordinatorLayout coordinator;
    BrowserApp2 browser;
    private ItemTouchHelper itemTouchHelper;
    private oh tabListener = new TabEventListener(this);
    private PositionCallback removeListener = new TabItemListener(this);
    private PositionCallback selectListener = new TabItemSwipeListener(this);
    /**
     * Drag directions are 0 and only rightward swipes are reported, so rows cannot be reordered or
     * swiped left.
     */
    private ItemTouchHelper.SimpleCallback swipeCallback = new SwipeDeleteCallback(this, 0, ItemTouchHelper.RIGHT);
    private View.OnClickListener addClickListener = new TabCloseClickListener(this);

    /**
     * Rebuilds the adapter's list from Tabs and then signals a full data change; unlike
     * refreshTab, this does not check adapter for null.
     */
    static void reloadTabs(TabsListFragment fragment) {
        fragment.loadTabs();
        fragment.adapter.notifyDataSetChanged();
    }

    static void closeTab(TabsListFragment fragment, int position) {
        np tab = fragment.adapter.getTab(position);
        // Counted before the row is removed, so 1 means the tab being closed is the only one.
        int tabCount = fragment.adapter.getItemCount();
        // closing the last tab opens the home page and leaves the list
        if (tabCount == 1)
            fragment.browser.createTab("http://www.google.com", false, true);
        // The row is removed before the tab is closed: the CLOSED event reloads the list, and
        // position must still be valid in the adapter at this point.
        fragment.adapter.removeTab(position);
        BrowserApp2.closeTab(tab);
        if (tabCount == 1)
            fragment.getActivity().onBackPressed();
    }

    static void refreshTab(TabsListFragment fragment, np tab) {
        if (fragment.adapter != null) {
            // Skips the redraw when adapter is null, as it is before onCreateView and after
            // onDestroyView.
            fragment.adapter.notifyItemChanged(fragment.adapter.indexOfTab(tab));
        }
    }

    /**
     * Copies every entry of Tabs.d().c() into a new list in iteration order, so the adapter gets
     * its own list rather than the Tabs collection.
     */
    final void loadTabs() {
        Tabs tabs = Tabs.d();
        ArrayList<np> tabsList = new ArrayList<>();
        for (np tab : tabs.c())
            tabsList.add(tab);
        adapter.setTabs(tabsList);
    }

    /**
     * coordinator is set only while the view exists, so the snackbar can be shown only between
     * onCreateView and onDestroyView.
     */
    static void showUndoSnackbar(TabsListFragment fragment, np tab) {
        Snackbar snackbar = Snackbar
                .make(fragment.coordinator, R.string.tab_closed, Snackbar.LENGTH_LONG);
        // Finds the text view by the design library's snackbar_text id so its color can be forced
        // to white.
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // The undo action passes the closed tab on to TabSelectClickListener.
        snackbar.setAction(R.string.undo, new TabSelectClickListener(fragment, tab));
        snackbar.show();
    }

    /**
     * Runs the same two steps as closeTab's last-tab case: create the home tab, then press back.
     */
    static void openHomeTab(TabsListFragment fragment) {
        fragment.browser.createTab("http://www.google.com", false, true);
        fragment.getActivity().onBackPressed();
    }

    @Override
    public final void setResumed(boolean resumed) {

    }

    @Override
    public final boolean handleBackPressed() {
        return false;
    }

    @Override
    public final boolean prepare(ActionResult result) {
        return false;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        browser = ((ActivityProvider) getActivity()).getActivity();
        // Paired with Tabs.b(tabListener) in onDestroyView; both calls use the same field
        // instance, so tabListener must not be replaced between them.
        Tabs.a(tabListener);
        View root = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_tabs, container, false);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        this.fab = (FloatingActionButton) root.findViewById(R.id.fab);
        this.coordinator = (CoordinatorLayout) root.findViewById(R.id.coordinator);
        // The adapter receives selectListener first and removeListener second.
        this.adapter = new TabListAdapter(this.getActivity(), this.selectListener, this.removeListener);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.fab.setOnClickListener(this.addClickListener);
        // Filled after the adapter is attached, so the first data set reaches the RecyclerView
        // directly.
        this.loadTabs();
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppHelpers.a("FragmentCards", true, getView());
        browser = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        coordinator = null;
        // Undoes the registration made in onCreateView, so a rebuilt view registers once rather
        // than twice.
        Tabs.b(tabListener);
    }
}
