/*
 * Hosts the browsing history screen: onCreateView inflates the layout and puts a spinner in the
 * empty view, onViewCreated starts a background HistoryLoadTask, and HistoryLoadListener replaces
 * the spinner with the list once items arrive. The helper listeners each hold this fragment and
 * read or write its package-private fields, so adapter, loadTask, recyclerView, emptyView and
 * contentView are shared state. loadTask is non-null only while a load is pending, because the
 * load listener nulls it on completion and onDestroyView cancels and nulls it.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syviria.framework.controls.spinner.MaterialSpinner;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.history.HistoryLoadTask;
import com.syviria.mobikidbrowser.model.downloads.DownloadListener;
import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikid.model.controlls.RajdhaniButton;

import com.syviria.mobikid.utils.AppHelpers;

public final class HistoryFragment extends Fragment implements StackedFragment {
    /**
     * Rebuilt for each finished load. It is null until the first load completes and again after
     * the view is destroyed.
     */
    HistoryAdapter adapter;
    /**
     * Taken from the hosting activity, which must implement ActivityProvider, and used to open
     * URLs and tabs.
     */
    BrowserApp2 browserController;
    HistoryLoadTask loadTask;
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    RelativeLayout contentView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Each listener object is created once per fragment and keeps a reference back to it.
     */
    DialogInterface.OnClickListener clearDialogListener = new ClearDialogClickListener(this);
    private RajdhaniButton clearButton;
    private View.OnClickListener clearButtonListener = new ClearButtonClickListener(this);
    DialogButtonCallback menuListener = new HistoryMenuListener(this);
    PositionCallback itemListener = new HistoryItemListener(this);
    DownloadListener loadListener = new HistoryLoadListener(this);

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

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // Any failure while building the view, including a host that is not an
            // ActivityProvider, is swallowed, and null is returned.
            browserController = (((ActivityProvider) getActivity()).getActivity());
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, container, false);
            emptyView = ((RelativeLayout) view.findViewById(R.id.empty_view));
            view.findViewById(R.id.empty_text);
            contentView = ((RelativeLayout) view.findViewById(R.id.content_view));
            recyclerView = ((RecyclerView) view.findViewById(R.id.bookmarks_list));
            clearButton = ((RajdhaniButton) view.findViewById(R.id.delete_button));
            clearButton.setOnClickListener(clearButtonListener);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            MaterialSpinner spinner = new MaterialSpinner(getActivity());
            // The spinner is a 50 dp square, converted to pixels for the layout params.
            int i = (int) UiUtils.dpToPx(50.0F, getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(i, i);
            params.addRule(13, -1);
            spinner.setLayoutParams(params);
            emptyView.addView(spinner);
        } catch (Throwable ignored) {
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        browserController = null;
        clearButton = null;
        contentView = null;
        layoutManager = null;
        emptyView = null;
        // A load that is still pending is cancelled and its reference dropped before the adapter
        // is released.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        recyclerView = null;
        AppHelpers.a("FragmentHistory", true, getView());
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after onCreateView has set the fields that the load listener writes
        // into.
        loadTask = new HistoryLoadTask(getActivity(), loadListener);
        loadTask.executeOn(HistoryLoadTask.threadPoolExecutor, new Void[0]);
    }
}
