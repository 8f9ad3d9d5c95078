/*
 * Builds a tooltip dialog from a fixed layout with a dismiss button, and can place custom content
 * in its content container. The content comes from customLayoutRes when that is neither 0 nor -1,
 * and otherwise from the view given to setCustomView. onDismiss detaches that view again so the
 * next createDialog can re-add it.
 */
package com.syviria.mobikid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.mobikid.R;

public class TooltipDialog extends DialogBase
{
    private View customView;

    /**
     * -1, the default, means use customView, and 0 means no custom content; any other value is a
     * layout inflated on each createDialog.
     */
    private int customLayoutRes = -1;

    private Button dismissButton;

    AlertDialog dialog;
    private View.OnClickListener dismissClickListener = new CancelClickListener(this);

    private View contentView;

    @Override
    protected final Dialog createDialog()
    {
        contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.tooltip_dlg_layout, null);
        boolean hasCustom = customLayoutRes != 0;


        if(hasCustom)
        {
            FrameLayout container = (FrameLayout)contentView.findViewById(R.id.content_container);

            if(customLayoutRes != -1)
            {
                customView = LayoutInflater.from(this.getActivity()).inflate(customLayoutRes, null);
            }

            container.addView(customView);
        }

        dismissButton = (Button) contentView.findViewById(R.id.dialog_dismiss);
        dismissButton.setOnClickListener(dismissClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        dialog = builder.create();

        // Below API 14 the view is set with zero spacing on all four sides.
        if(Build.VERSION.SDK_INT < 14)
        {
            dialog.setView(contentView, 0, 0, 0, 0);
        }
        else
        {
            dialog.setView(contentView);
        }

        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    protected final void releaseResources()
    {

    }

    public final void setCustomLayoutRes(int layoutRes)
    {
        this.customLayoutRes = layoutRes;
    }

    public final void setCustomView(View view)
    {
        this.customView = view;
        // Resets the resource to -1 so createDialog adds this view instead of inflating a layout.
        this.customLayoutRes = -1;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // A View with a parent cannot be added to another container, so without this removal a
        // second createDialog with the same custom view would fail.
        super.onDismiss(dialogInterface);

        ((FrameLayout)contentView.findViewById(R.id.content_container)).removeView(customView);
    }


}
