package com.syviria.mobikidbrowser.view.browser.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.mozilla.gecko.home.dg;
import org.mozilla.gecko.home.dh;
import org.mozilla.gecko.home.hj;
import org.mozilla.gecko.home.v;
import org.mozilla.gecko.home.w;

/**
 * The panel under the address bar while it is edited. Its first row is the typed text, which a
 * tap searches with the search engine; the rows below are visited pages whose address or title
 * contains the text, which a tap opens (switching to a tab that already shows it). A long press on
 * any row puts its text into the address bar.
 */
public final class SearchFragment extends Fragment {
    private static final String SEARCH_ENGINE = "Google";
    private static final int MAX_HISTORY_ROWS = 5;

    private v dismissListener;
    private w resultListener;
    private dg engineListener;
    private ArrayAdapter<String> adapter;
    private final List<String> rows = new ArrayList<String>();

    public final void setDismissListener(v listener) {
        dismissListener = listener;
    }

    public final void setResultListener(w listener) {
        resultListener = listener;
    }

    public final void setEngineListener(dg listener) {
        engineListener = listener;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = rows.get(position);
                if (position == 0) {
                    if (resultListener != null) {
                        resultListener.a(new hj(SEARCH_ENGINE), text);
                    }
                } else if (engineListener != null) {
                    engineListener.a(text, EnumSet.of(dh.ALLOW_SWITCH_TO_TAB));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (dismissListener != null) {
                    dismissListener.a_(rows.get(position));
                }
                return true;
            }
        });
        return list;
    }

    /**
     * Shows the rows for the text.
     */
    public final void setQuery(String query) {
        rows.clear();
        if (query != null && query.length() > 0) {
            rows.add(query);
            String pattern = "%" + query + "%";
            List<HistoryDB> pages = new Select().from(HistoryDB.class).where("URL LIKE ? OR Title LIKE ?", pattern, pattern)
                    .orderBy("Time DESC").limit(MAX_HISTORY_ROWS).execute();
            for (HistoryDB page : pages) {
                if (!rows.contains(page.getUrl())) {
                    rows.add(page.getUrl());
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the panel before it is shown again.
     */
    public final void reset() {
        setQuery(null);
    }
}
