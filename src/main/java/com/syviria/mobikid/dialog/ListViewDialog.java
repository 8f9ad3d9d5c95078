/*
 * Builds an alert dialog around a ListView whose rows come from the dialog tag. A list of
 * LabeledItem gets a ListItemAdapter and a click listener that stores the chosen value and closes
 * the dialog. Any other tag leaves the list empty.
 */
package com.syviria.mobikid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogInfo;
import com.syviria.mobikid.R;
import com.syviria.mobikid.androidlauncher.LabeledItem;

import java.util.List;

public class ListViewDialog extends DialogInfo
{
    /**
     * One listener per dialog, attached in createDialog only when an adapter is set.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    @Override
    public final void setListener(DialogCallback listener)
    {
        super.setListener(listener);
    }

    @Override
    protected final void releaseResources()
    {

    }

    @Override
    protected final Dialog createDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        if(title != null)
        {
            builder.setTitle(this.title);
        }

        AlertDialog dialog = builder.create();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(null);

        if(getDialogTag() != null)
        {
            Object data = this.getDialogTag();
            if(data instanceof List)
            {
                List list = (List)data;
                // Only the first element is type-checked; an empty list, or one whose first
                // element is not a LabeledItem, gives a list with no adapter and no click
                // handling.
                if(!list.isEmpty() && list.get(0) instanceof LabeledItem)
                {
                    listView.setAdapter(new ListItemAdapter(this, this.getActivity(), R.layout.list_item, list));
                    listView.setOnItemClickListener(itemClickListener);
                }
            }
        }

        this.applyTheme(listView);
        dialog.setView(listView);
        return dialog;
    }
}
