package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.widget.TextView;

/**
 * Just a specific info dialog which shows the message with clickable links.
 */
public class DialogInfoWithLinks extends DialogInfo {
    
    /** Creates a dialog bearing some text which may include links for urls. */
    @Override
    protected final Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        //create the text view
        TextView view = new TextView(getActivity());
        
        // load the title and message
        loadTexts();
        
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            // The links flag stays on for the instance after this call.
            setLinksEnabled(true);
            setLinkedText(view, message);
        }
        
        // apply the theme for the text
        com.syviria.mobikid.model.controlls.FontHelper.applyTypeface(view, 
                com.syviria.mobikid.model.controlls.FontHelper.getTypeface(getActivity()));
        
        // create the dialog
        AlertDialog dialog = builder.create();
        
        // On API levels 11 to 14 the view is added with zero spacing on every side.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog.setView(view, 0, 0, 0, 0);
        } else {
            dialog.setView(view);
        }
        
        return dialog;
    }
}
