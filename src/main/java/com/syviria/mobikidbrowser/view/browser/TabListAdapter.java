/*
 * RecyclerView adapter that shows tab objects as rows with an icon, a title and a button. The list
 * passed to setTabs is held by reference, so removeTab and release change that same list object.
 * Row and button clicks go through PositionClickListener, so the handlers given to the constructor
 * receive the position the row was bound at.
 */
package com.syviria.mobikidbrowser.view.browser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.np;

import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.util.PositionClickListener;

public final class TabListAdapter extends RecyclerView.Adapter {
    private PositionCallback itemClickHandler;
    private PositionCallback buttonClickHandler;
    private Context context;
    private List<np> tabs;

    public TabListAdapter(Context c, PositionCallback selectHandler, PositionCallback closeHandler) {
        context = c;
        itemClickHandler = selectHandler;
        buttonClickHandler = closeHandler;
    }

    public final int indexOfTab(np tab) {
        // Returns -1 when there is no list or it is empty. Otherwise it returns List.indexOf,
        // which also gives -1 for a tab not in the list.
        return tabs == null || tabs.size() == 0 ? -1 : tabs.indexOf(tab);
    }

    public final np getTab(int arrayIndex) {
        // Only a missing list gives null; an index outside the list throws from List.get.
        return tabs == null ? null : tabs.get(arrayIndex);
    }

    public final void release() {
        if (tabs != null) {
            // Clears the list object given to setTabs, so any other holder of that list also sees
            // it empty.
            tabs.clear();
            tabs = null;
        }
        itemClickHandler = null;
        context = null;
    }

    public final void setTabs(List<np> tabList) {
        tabs = tabList;
    }

    public final void removeTab(int pos) {
        if (tabs != null) {
            tabs.remove(pos);
            // notifyItemRemoved reports only the single removed slot, not a change to the whole
            // list.
            notifyItemRemoved(pos);
        }
    }

    @Override
    public int getItemCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        TabViewHolder holder = (TabViewHolder) viewHolder;

        np tab = tabs.get(pos);
        BitmapDrawable icon = tab.m();
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        } else {
            holder.icon.setImageResource(R.drawable.default_favicon);
        }

        // When c_2.b accepts the tab's tab.f() value, a fixed string resource replaces the title
        // from tab.i().
        if (org.mozilla.gecko.c_2.b(tab.f())) {
            holder.title.setText(context.getResources().getString(R.string.home_top_articles_title));
        } else {
            holder.title.setText(tab.i());
        }
        // Both listeners are rebuilt on every bind with the current pos.
        holder.closeButton.setOnClickListener(new PositionClickListener(pos, buttonClickHandler));
        holder.itemView.setOnClickListener(new PositionClickListener(pos, itemClickHandler));
        // The row is marked selected exactly when Tabs.d().a(tab) is true.
        holder.itemView.setSelected(Tabs.d().a(tab));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int type) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to its parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, root, false);
        return new TabViewHolder(view);
    }
}
