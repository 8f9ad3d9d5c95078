package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Dialog used to show some info about an item.
 */
public class DialogInfoWithHtml extends DialogInfo {
    
    /** Create a basic dialog containing the title and a message given as html. */
    @Override
    protected final Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        //create the text view used to display the info
        TextView txtInfo = new TextView(getActivity());
        // The builder keeps this same view, so text set on it below still shows.
        builder.setView(txtInfo);
        
        loadTexts();
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            txtInfo.setText(Html.fromHtml(message));
            // Without LinkMovementMethod, the anchors produced by fromHtml show but do not respond
            // to taps.
            txtInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
        
        // apply the theme for the text
        com.syviria.mobikid.model.controlls.FontHelper.applyTypeface(txtInfo, 
                com.syviria.mobikid.model.controlls.FontHelper.getTypeface(getActivity()));
        
        return builder.create();
    }
}
