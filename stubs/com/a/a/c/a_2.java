/* Stand-in for the expandable-recycler-view library's ChildViewHolder (obfuscated as com.a.a.c.a_2): the view holder
 * of a child row. */
package com.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2 extends RecyclerView.ViewHolder {
    public a_2(View itemView) {
        super(itemView);
    }
}
