/*
 * Click listener for the tooltip's dismiss button; it cancels the AlertDialog held in
 * TooltipDialog's package-private dialog field.
 */
package com.syviria.mobikid.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    private TooltipDialog dialog;

    CancelClickListener(TooltipDialog tooltipDialog)
    {
        this.dialog = tooltipDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dialog.cancel();
    }
}
