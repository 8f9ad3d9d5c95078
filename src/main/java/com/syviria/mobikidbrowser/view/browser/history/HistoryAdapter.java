/*
 * Feeds the history RecyclerView from one mixed list in which each item reports its own view type:
 * 0 for a HistoryEntry header that shows a title, 1 for a HistoryDB row that shows a title and
 * URL. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Row taps and
 * long presses go, with their position, to the PositionCallback given by the fragment.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.model.history.HistoryEntry;
import com.syviria.mobikidbrowser.model.history.HistoryItem;
import com.syviria.mobikidbrowser.model.db.history.HistoryDB;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.PositionClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the same list object the loader delivered, and clear() empties it.
     */
    private List<HistoryItem> items;
    private PositionCallback itemListener;
    @SuppressWarnings("FieldCanBeLocal")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    public HistoryAdapter(Context context, List<HistoryItem> items, PositionCallback listener) {
        this.context = context;
        this.items = items;
        itemListener = listener;
    }

    /**
     * Casts without checking, so position must point at a type 1 row; positions come from the row
     * click listeners, which are only attached to those rows.
     */
    public final HistoryDB getHistoryItem(int position) {
        return ((HistoryDB) items.get(position));
    }

    /**
     * Called from HistoryFragment.onDestroyView. Afterwards the list is null and the adapter
     * cannot be bound again, so the fragment drops its reference.
     */
    public final void clear() {
        context = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        itemListener = null;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    @SuppressWarnings("defaultCase")
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewholder;
        switch (getItemViewType(position)) {
            case 0:
                HistoryEntry entry = (HistoryEntry) items.get(position);
                holder.titleView.setText(entry.getTitle());

                break;
            case 1:
                HistoryDB db = (HistoryDB) items.get(position);
                holder.rowView.update(db.getTitle(), db.getUrl());
                // The position is fixed when the row is bound and is passed back to itemListener
                // on a tap or long press.
                holder.itemView.setOnClickListener(new PositionClickListener(position, itemListener));
                holder.itemView.setOnLongClickListener(new PositionClickListener(position, itemListener));
        }
    }

    @Override
    @SuppressWarnings("defaultCase")
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_home_header, parent, false);

                return new HistoryViewHolder(headerView, true);
            case 1:
                // The root view of the row layout is itself used as the TwoLinePageRowView.
                View rowView = LayoutInflater.from(context).inflate(R.layout.row_two_lines, parent, false);

                return new HistoryViewHolder(rowView, false);
        }
        return null;
    }
}
