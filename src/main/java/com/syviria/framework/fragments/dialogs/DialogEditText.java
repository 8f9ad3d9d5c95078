package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.mobikid.R;

/**
 * Show a dialog with a editText control.
 */
public class DialogEditText extends DialogInfo {

    /** The edit text to show. */
    private EditText editText;
    
    /** The message textview. */
    private TextView messageView;
    
    /** The hint to set up. */
    private String hint;
    
    /** The text to set up on the EditText control. */
    private String text;
    
    /** The listener for the editor actions. */
    private TextView.OnEditorActionListener editorActionListener = new DialogEditTextActionListener(this);
    
    /** Creates a dialog containing a EditText view. */
    @Override
    protected final Dialog createDialog() {
        // Fills title and message from their resource ids when those ids are positive, overwriting
        // any strings set directly.
        super.loadTexts();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(title != null) {
            builder.setTitle(title);
        }
        
        AlertDialog dialog = builder.create();
        
        //inflate the view
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_text_2, null);
        editText = (EditText)view.findViewById(R.id.txt_text);
        messageView = (TextView)view.findViewById(R.id.txt_message);
        
        if(message == null) {
            // A missing message is removed from the layout entirely, so it leaves no empty gap.
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        
        // set up user stuff
        if(hint != null) {
            editText.setHint(hint);
        }
        if(text != null) {
            editText.setText(text);
            // Puts the cursor at the end of the preset text, e.g. after all 5 characters of
            // "hello".
            editText.setSelection(text.length());
        }
        editText.requestFocus();
        // Asks for the soft keyboard as soon as the window shows, since the edit text already has
        // focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
        // set up the listener
        editText.setOnEditorActionListener(editorActionListener);
        
        // apply the theme for the root
        applyTheme(view);
        
        // On API levels 11 to 14 the view is added with zero spacing on every side.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog.setView(view, 0, 0, 0, 0);
        } else {
            dialog.setView(view);
        }
        
        return dialog;
    }

    /**
     * Releases resources.
     */
    @Override
    protected final void releaseResources() {
        // Clears title and message first; titleRes and messageRes are kept.
        super.releaseResources();
        
        // set to null the rest
        editText = null;
        messageView = null;
        text = null;
        hint = null;
    }
    
    /**
     * Setter for the hint.
     * @param hint the hint to set.
     */
    public final void setHint(final String hint) {
        this.hint = hint;
    }
    
    /**
     * Setter for the text.
     * @param text the text to set.
     */
    public final void setText(final String text) {
        this.text = text;
    }
    
    /**
     * Returns the text entered in the edit text.
     * @return the text, or null if there is no edit text.
     */
    public final CharSequence getEnteredText() {
        // Null before createDialog has run and after releaseResources.
        return editText != null ? editText.getText() : null;
    }
    
    /**
     * Keeps the entered text as the dialog's text, so a rebuilt dialog shows it again.
     */
    final void saveTexts() {
        if(editText != null) {
            text = editText.getText().toString();
        }
    }
    
    /**
     * Loads the title and message.
     */
    @Override
    protected final void loadTexts() {
        super.loadTexts();
    }
}
