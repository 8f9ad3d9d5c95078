/* Stand-in for the expandable-recycler-view library's ExpandableRecyclerAdapter (Big Nerd Ranch
 * expandablerecyclerview 2.x, obfuscated as com.a.a.a.a_2): lays the parent items out as rows, each expanded parent
 * followed by its children (getChildItemList()); a click on a parent row expands or collapses it. Row view type 0 is
 * a parent, 1 a child. The callbacks keep the obfuscated names the project's subclass overrides:
 * a(ViewGroup) = onCreateParentViewHolder, b(ViewGroup) = onCreateChildViewHolder,
 * a(PVH,int,P) = onBindParentViewHolder, a(CVH,int,Object) = onBindChildViewHolder; c(int) = expandParent.
 * P is the parent item type, so a subclass binds its own parent item class. */
package com.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<PVH extends com.a.a.c.b_2, CVH extends com.a.a.c.a_2, P extends com.a.a.b.b_2>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    // The rows as shown: every parent, and after each expanded parent its children.
    private final List<Row> rows = new ArrayList<Row>();

    public a_2(List<? extends P> parentItemList) {
        if (parentItemList != null) {
            for (P item : parentItemList) {
                Row parentRow = new Row(item, null, true);
                parentRow.expanded = item != null && item.isInitiallyExpanded();
                rows.add(parentRow);
                if (parentRow.expanded) {
                    rows.addAll(childRows(item));
                }
            }
        }
    }

    public abstract PVH a(ViewGroup parent);

    public abstract CVH b(ViewGroup parent);

    public abstract void a(PVH parentViewHolder, int position, P parentItem);

    public abstract void a(CVH childViewHolder, int position, Object childItem);

    private List<Row> childRows(P item) {
        List<Row> children = new ArrayList<Row>();
        List<?> childItems = item != null ? item.getChildItemList() : null;
        if (childItems != null) {
            for (Object child : childItems) {
                children.add(new Row(item, child, false));
            }
        }
        return children;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).isParent ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = a(parent);
            holder.itemView.setOnClickListener(new ParentClickListener(holder));
            return holder;
        }
        return b(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.isParent) {
            a((PVH) holder, position, row.parent);
        } else {
            a((CVH) holder, position, row.child);
        }
    }

    /** Expands the parentIndex-th parent (counting parents only), if it is collapsed (the library's expandParent). */
    public void c(int parentIndex) {
        for (int position = 0, parents = 0; position < rows.size(); position++) {
            if (rows.get(position).isParent && parents++ == parentIndex) {
                if (!rows.get(position).expanded) {
                    toggle(position);
                }
                return;
            }
        }
    }

    /** Expands the parent row at this position if it is collapsed, collapses it otherwise. */
    private void toggle(int position) {
        if (position < 0 || position >= rows.size()) {
            return;
        }
        Row row = rows.get(position);
        if (!row.isParent) {
            return;
        }
        if (row.expanded) {
            row.expanded = false;
            int count = 0;
            while (position + 1 < rows.size() && !rows.get(position + 1).isParent) {
                rows.remove(position + 1);
                count++;
            }
            if (count > 0) {
                notifyItemRangeRemoved(position + 1, count);
            }
        } else {
            row.expanded = true;
            List<Row> children = childRows(row.parent);
            rows.addAll(position + 1, children);
            if (!children.isEmpty()) {
                notifyItemRangeInserted(position + 1, children.size());
            }
        }
    }

    private final class Row {
        final P parent;
        final Object child;
        final boolean isParent;
        boolean expanded;

        Row(P parent, Object child, boolean isParent) {
            this.parent = parent;
            this.child = child;
            this.isParent = isParent;
        }
    }

    private final class ParentClickListener implements View.OnClickListener {
        private final RecyclerView.ViewHolder holder;

        ParentClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            toggle(holder.getAdapterPosition());
        }
    }
}
