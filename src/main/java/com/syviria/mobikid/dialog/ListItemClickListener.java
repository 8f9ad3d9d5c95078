/*
 * Handles a tap in the list dialog: if the dialog has a listener, the tapped item's value is
 * stored with setTag before the dialog is cancelled and dismissed, and without a listener the tap
 * does nothing.
 */
package com.syviria.mobikid.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.syviria.mobikid.androidlauncher.LabeledItem;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
    private ListViewDialog dialog;

    ListItemClickListener(ListViewDialog listViewDialog)
    {
        this.dialog = listViewDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LabeledItem item = (LabeledItem) parent.getItemAtPosition(position);
        if(dialog.listener != null)
        {
            dialog.setTag(item.value);
            dialog.cancelAndDismiss();
        }
    }
}
