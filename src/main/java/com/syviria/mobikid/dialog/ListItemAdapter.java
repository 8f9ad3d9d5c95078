/*
 * Renders each LabeledItem as one row showing its label, reusing recycled row views through a
 * ListItemViewHolder kept in the view tag.
 */
package com.syviria.mobikid.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.LabeledItem;

import java.util.List;

public final class ListItemAdapter extends ArrayAdapter<LabeledItem>
{
    /**
     * The row layout passed on is always R.layout.list_item, whatever resource is given.
     */
    public ListItemAdapter(ListViewDialog listViewDialog, Context context, int resource, List items)
    {
        super(context, R.layout.list_item, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ListItemViewHolder holder;
        LabeledItem item = getItem(position);
        // A row is inflated only when no recycled view is offered; its holder, stored in the tag,
        // avoids a findViewById when the row is reused.
        if(convertView == null)
        {
            holder = new ListItemViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
            holder.textView = (TextView)convertView.findViewById(R.id.entry_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ListItemViewHolder)convertView.getTag();
        }

        holder.textView.setText(item.label);
        return convertView;
    }
}
