package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Specific dialog for letting the user decide between 4 different options by selecting one.
 */
public class DialogInfo4Buttons extends DialogInfo {
    
    /** The first button. */
    private Button positiveButton;
    
    /** The second button. */
    private Button neutralButton;
    
    /** The third button. */
    private Button negativeButton; 
    
    /** The fourth and last button. */
    private Button extraButton; 
    
    /** The resource id for the extra text. */
    private int extraTextRes;
    
    /** The text for the extra button. */
    private CharSequence extraText;
    
    /** The listener for handling event #1. */
    private View.OnClickListener positiveListener2 = new ButtonOneClickListener(this);
    
    /** The listener for handling event #2. */
    private View.OnClickListener neutralListener2 = new ButtonTwoClickListener(this);
    
    /** The listener for handling event #3. */
    private View.OnClickListener negativeListener2 = new ButtonThreeClickListener(this);
    
    /** The listener for handling event #4. */
    private View.OnClickListener extraListener = new ButtonFourClickListener(this);
    
    /** Creates the dialog to be displayed on the screen. */
    @Override
    protected final Dialog createDialog() {
        
        // create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // create the layout
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // These values are raw pixels, not dp, and the bottom gets no padding.
        layout.setPadding(5, 5, 5, 0);
        
        // create the text
        TextView txtInfo = new TextView(getActivity());
        txtInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(txtInfo);
        
        // create the first button
        positiveButton = new Button(getActivity());
        // The transparent background makes the four buttons look like plain rows of text.
        positiveButton.setBackgroundColor(Color.TRANSPARENT);
        positiveButton.setOnClickListener(positiveListener2);
        layout.addView(positiveButton);
        
        // create the second button
        neutralButton = new Button(getActivity());
        neutralButton.setBackgroundColor(Color.TRANSPARENT);
        neutralButton.setOnClickListener(neutralListener2);
        layout.addView(neutralButton);
        
        // create the third button
        negativeButton = new Button(getActivity());
        negativeButton.setBackgroundColor(Color.TRANSPARENT);
        negativeButton.setOnClickListener(negativeListener2);
        layout.addView(negativeButton);
        
        // create the fourth and last button
        extraButton = new Button(getActivity());
        extraButton.setBackgroundColor(Color.TRANSPARENT);
        extraButton.setOnClickListener(extraListener);
        // Top to bottom the order is: message, positive, neutral, negative, extra.
        layout.addView(extraButton);
        
        // set up the title and message
        loadTexts();
        
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            // Links are always on for this message, and the flag stays on for the instance.
            setLinksEnabled(true);
            setLinkedText(txtInfo, message);
        }
        
        // apply the theme for the text
        com.syviria.mobikid.model.controlls.FontHelper.applyTypeface(txtInfo, 
                com.syviria.mobikid.model.controlls.FontHelper.getTypeface(getActivity()));
        
        // create the dialog
        AlertDialog dialog = builder.create();
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On API levels 11 to 14 the layout is added with zero spacing on every side.
            dialog.setView(layout, 0, 0, 0, 0);
        } else {
            dialog.setView(layout);
        }
        
        return dialog;
    }
    
    /**
     * Set up the texts for the rest of the buttons.
     */
    @Override
    protected final void applyButtons(final AlertDialog dialog) {
        
        // This override puts the texts on the layout buttons and adds no AlertDialog buttons.
        // onCreateDialog calls it after createDialog, so the buttons already exist here.
        if(positiveTextRes > 0) {
            positiveText = getActivity().getString(positiveTextRes);
        }
        if(positiveText != null) {
            // A button whose text stays null is still in the layout and shows empty.
            positiveButton.setText(positiveText);
        }
        
        if(neutralTextRes > 0) {
            neutralText = getActivity().getString(neutralTextRes);
        }
        if(neutralText != null) {
            neutralButton.setText(neutralText);
        }
        
        if(negativeTextRes > 0) {
            negativeText = getActivity().getString(negativeTextRes);
        }
        if(negativeText != null) {
            negativeButton.setText(negativeText);
        }
        
        if(extraTextRes > 0) {
            extraText = getActivity().getString(extraTextRes);
        }
        if(extraText != null) {
            extraButton.setText(extraText);
        }
    }
    
    /**
     * Releases used resources.
     */
    @Override
    protected final void releaseResources() {
        super.releaseResources();
        
        // release the controls perform this in a try catch
        try {
            // Each button has its own try, so a failure on one (for example, already null after an
            // earlier release) does not skip the others.
            positiveButton.setOnClickListener(null);
            positiveButton = null;
        } catch(final Throwable tr) {}
        try {
            neutralButton.setOnClickListener(null);
            neutralButton = null;
        } catch(final Throwable tr) {}
        try {
            negativeButton.setOnClickListener(null);
            negativeButton = null;
        } catch(final Throwable tr) {}
        try {
            extraButton.setOnClickListener(null);
            extraButton = null;
        } catch(final Throwable tr) {}
        
        // extraTextRes is kept, so the extra text is loaded again if the dialog is rebuilt.
        extraText = null;
    }
    
    /**
     * Setter for the extra text using a resource id.
     * @param resId the res id to set.
     */
    public final void setExtraTextRes(final int resId) {
        extraTextRes = resId;
    }

    /**
     * Notifies the listener about the extra button and dismisses the dialog.
     */
    protected final void onExtraClick() {
        // notify the listener
        try {
            if(listener != null) {
                // Code 3 reports the extra button; the base class uses 0, 1 and 2.
                listener.onDialogDismiss(this, 3);
            }
        } catch(Throwable tr) {}
        
        // and dismiss the dialog
        dismiss();
    }
}
