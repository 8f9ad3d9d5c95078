package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.syviria.mobikid.R;

/**
 * Handles showing a custom view in a dialog. The content view is set
 * using {@link #setContentView(View, int, int, int, int, int)}.
 */
public class CustomViewDialog extends DialogInfo {
    
    
    /** The content view root. */
    private View contentView;
    
    /** Ids of the buttons in the content view. */
    private int[] buttonIds = new int[3];
    
    /** Texts of the buttons. */
    private String[] buttonTexts = new String[3];
    
    /** Resource ids of the button texts. */
    private int[] buttonTextRes = new int[3];
    
    /** The id of the title control. */
    private int titleViewId;
    
    /** The id of the message control. */
    private int messageViewId;
    
    /** If the html tagged text should be used or not.*/
    private boolean htmlEnabled = false;
    
    /** The created dialog. */
    private AlertDialog dialog;

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    protected final Dialog createDialog() {
        // The builder only creates the dialog; the content view and texts are applied to the
        // dialog directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // load the title and message
        loadTexts();
        
        dialog = builder.create();
        // On API levels 11 to 14 the view is added with zero spacing on every side.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog.setView(contentView, 0, 0, 0, 0);
        } else {
            dialog.setView(contentView);
        }
        // Must run before the dialog is shown; the title is drawn by the layout's own title
        // control.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The title is applied only when a title control id is set and there is a string or a
        // resource. A title string set directly wins over titleRes.
        if(titleViewId != 0 && (title != null || titleRes != 0)) {
            // if there is a title apply the control
            if(title == null) {
                title = getResources().getString(titleRes);
            }
            ((TextView)contentView.findViewById(titleViewId)).setText(title); 
        }
        
        // Same rule as the title: a control id is needed, and a message string set directly wins
        // over messageRes.
        if(messageViewId != 0 && (message != null || messageRes != 0)) {
            TextView txt = (TextView)contentView.findViewById(messageViewId);
            
            if(message == null) {
                message = getActivity().getResources().getString(messageRes);
            }
            
            // if there is a message then apply it
            if(htmlEnabled) {
                // using html
                txt.setText(Html.fromHtml(message));
                // Without LinkMovementMethod, the anchors produced by fromHtml show but do not
                // respond to taps.
                txt.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // no links
                txt.setAutoLinkMask(0);
                // Plain messages get no auto-detected links and no clickable spans.
                txt.setLinksClickable(false);
                txt.setText(message);
            }
        }
        
        // the dialog's own buttons
        final Button[] btns = new Button[3];
        btns[0] = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btns[1] = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btns[2] = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        
        // fill in the texts for the buttons
        for(int i = 0 ; i < buttonTexts.length ; i++) {
            // Text set through the setters wins; the resource id is read only when no text was
            // given and the id is non-zero.
            if(buttonTexts[i] == null) {
                switch(i) {
                case 0:
                    if(buttonTextRes[i] != 0) {
                        buttonTexts[i] = getActivity().getResources().getString(buttonTextRes[i]);
                    }
                    break;
                case 1:
                    if(buttonTextRes[i] != 0) {
                        buttonTexts[i] = getActivity().getResources().getString(buttonTextRes[i]);
                    }
                    break;
                case 2:
                    if(buttonTextRes[i] != 0) {
                        buttonTexts[i] = getActivity().getResources().getString(buttonTextRes[i]);
                    }
                    break;
                }
            }
        }
        
        // let's see if we shall use the buttons from the layout
        for(int i = 0 ; i < 3 ; i++) {
            // A layout button is changed only when its id is set and it has text; otherwise it
            // keeps the visibility the layout gives it.
            if(buttonIds[i] != 0) {
                if (buttonTexts[i] != null) {
                    Button b = (Button) contentView.findViewById(buttonIds[i]);
                    
                    b.setVisibility(View.VISIBLE);
                    b.setText(buttonTexts[i]);
                    
                    // set the corresponding listener
                    switch(i) {
                    case 0:
                        b.setOnClickListener(new CustomViewCancelListener(this));
                        break;
                    case 1:
                        b.setOnClickListener(new CustomViewConfirmListener(this));
                        break;
                    case 2:
                        b.setOnClickListener(new CustomViewDismissListener(this));
                        break;
                    }
                }
            }
        }
        
        // onCreateDialog then passes this dialog to applyButtons. The setters here fill
        // buttonTexts and buttonTextRes instead of the base fields, so that step normally adds no
        // built-in dialog buttons.
        return dialog;
    }
    
    /**
     * Setter for the titleRes.
     * @param titleRes the titleRes.
     */
    @Override
    public final void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
    
    /**
     * Sets up a dialog for showing a custom content view. The title, message
     * and button controls are always looked up by the fixed ids of the layout.
     * @param view the content view to show in the dialog.
     * @param titleId not used.
     * @param messageId not used.
     * @param positiveButtonId not used.
     * @param negativeButtonId not used.
     * @param neutralButtonId not used.
     */
    public final void setContentView(final View view, final int titleId, final int messageId,
            final int positiveButtonId, final int negativeButtonId, final int neutralButtonId) {
        
        // just store them
        this.contentView = view;
        // Index i of these ids pairs with buttonTexts[i]: 0 positive, 1 negative, 2 neutral. The
        // id parameters of this method are ignored.
        final int[] buttonIds = new int[] { R.id.custom_dialog_positive, R.id.custom_dialog_negative, R.id.custom_dialog_neutral };
        
        // store the button ids
        for(int i = 0 ; i < 3 ; i++) {
            // The local array shadows the field, so "this." is needed to write the field.
            this.buttonIds[i] = buttonIds[i];
        }
        
        titleViewId = R.id.custom_dialog_title;
        messageViewId = R.id.custom_dialog_message;
    }

    /**
     * Sets up the positive button's text.
     * @param text the text.
     */
    @Override
    public final void setPositiveText(final CharSequence text) {
        if (text != null) {
            // A null text is ignored, so a text set earlier cannot be cleared this way.
            buttonTexts[0] = text.toString();
        }
    }

    /**
     * Setter for the title.
     * @param title the title.
     */
    @Override
    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Setter for the messageRes.
     * @param messageRes the messageRes.
     */
    @Override
    public final void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }

    /**
     * Sets up the neutral button's text.
     * @param text the text.
     */
    @Override
    public final void setNeutralText(final CharSequence text) {
        if (text != null) {
            buttonTexts[2] = text.toString();
        }
    }

    /**
     * Setter for the message.
     * @param message the message.
     */
    @Override
    public final void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Sets up the positive button's text.
     * @param resId the resource Id.
     */
    @Override
    public final void setPositiveTextRes(int resId) {
        // A text set through setPositiveText takes precedence over this resource id.
        buttonTextRes[0] = resId;
    }

    /**
     * Sets up the negative button's text.
     * @param text the text.
     */
    @Override
    public final void setNegativeText(final CharSequence text) {
        if (text != null) {
            buttonTexts[1] = text.toString();
        }
    }
    
    /**
     * Sets the message and shows it using {@link android.text.Html#fromHtml(String)}.
     * @param text the html message.
     */
    public final void setHtmlMessage(final String text) {
        // The HTML flag is never turned off, so later messages on this instance are also parsed as
        // HTML.
        message = text;
        
        // also set html text
        htmlEnabled = true;
    }
    
    /**
     * Sets up the neutral button's text.
     * @param resId the resource Id.
     */
    @Override
    public final void setNeutralTextRes(int resId) {
        buttonTextRes[2] = resId;
    }

    /**
     * Sets up the negative button's text.
     * @param resId the resource Id.
     */
    @Override
    public final void setNegativeTextRes(int resId) {
        buttonTextRes[1] = resId;
    }
}
