package com.syviria.mobikid.language;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.utils.actions.ActionCallback;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikid.R;
import com.syviria.mobikid.locale.LocaleOption;

/**
 * First setup screen while no language is stored: the user taps a language and confirms it. The
 * choice is stored and applied, and the activity is built again in that language.
 */
public final class LanguageFragment extends Fragment implements ActionCallback, LanguageSelectListener {

    private LanguageListAdapter adapter;
    private LocaleOption picked;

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
        View view = inflater.inflate(R.layout.dialog_recycler_view, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.drv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LanguageListAdapter(AppHelpers.o(), this, true);
        list.setAdapter(adapter);
        view.findViewById(R.id.drv_action).setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    @Override
    public final void onLanguageSelected(LocaleOption option) {
        picked = option;
    }

    /**
     * Keeps and applies the picked language; nothing happens until one is picked.
     */
    final void confirm() {
        if (picked != null && getActivity() != null) {
            AppHelpers.a(getActivity(), picked, false, true);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppHelpers.a("FragmentLanguage", false, getView());
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        picked = null;
    }

    private static final class ConfirmClickListener implements View.OnClickListener {
        private final LanguageFragment fragment;

        ConfirmClickListener(LanguageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            fragment.confirm();
        }
    }
}
