/*
 * Holds the views of one history list item, either a header or a two-line page row.
 */
package com.syviria.mobikidbrowser.view.browser.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.view.utils.PageRowType;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikidbrowser.view.utils.TwoLinePageRowView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    protected TwoLinePageRowView rowView;
    protected RajdhaniTextView titleView;

    public HistoryViewHolder(View view, boolean isHeader) {
        super(view);
        // A holder gets only one of titleView and rowView and the other stays null, so binding
        // must match the view type it was created for.
        if (isHeader) {
            titleView = ((RajdhaniTextView) view.findViewById(R.id.header_text));
            return;
        }
        rowView = ((TwoLinePageRowView) view);
        rowView.setType(PageRowType.HISTORY);
    }
}
