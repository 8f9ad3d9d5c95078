/* Stand-in for the expandable-recycler-view library's ParentViewHolder (obfuscated as com.a.a.c.b_2): the view holder
 * of a parent row; a click on its view expands or collapses the parent (the adapter sets the listener). */
package com.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b_2 extends RecyclerView.ViewHolder {
    public b_2(View itemView) {
        super(itemView);
    }
}
