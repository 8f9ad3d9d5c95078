/*
 * Per-row cache of the label TextView, kept in the row's tag.
 */
package com.syviria.mobikid.dialog;

import android.widget.TextView;

final class ListItemViewHolder
{
    TextView textView;

    ListItemViewHolder()
    {

    }
}
