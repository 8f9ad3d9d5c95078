package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Shows information about an item.
 */
public class DialogInfo extends DialogBase {
    
    /** The title of the dialog. */
    protected String title;
    
    /** The message for the dialog. */
    protected String message;
    
    /** The resource to load from for the title. */
    protected int titleRes;
    
    /** The resource to load from for the message. */
    protected int messageRes;

    /** Create a basic dialog containing the title and messages. */
    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // Positive resource ids override title and message strings that were set directly.
        loadTexts();
        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            builder.setMessage(message);
        }
        
        return builder.create();
    }
    
    /**
     * Setter for the titleRes.
     * @param titleRes the titleRes.
     */
    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
    
    /**
     * Setter for the title.
     * @param title the title.
     */
    public void setTitle(final String title) {
        this.title = title;
    }
    
    /**
     * Releases the resources.
     */
    @Override
    protected void releaseResources() {
        // titleRes and messageRes are kept, so a later createDialog loads the texts from resources
        // again.
        title = null;
        message = null;
    }
    
    /**
     * Setter for the messageRes.
     * @param messageRes the messageRes.
     */
    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }
    
    /**
     * Setter for the message.
     * @param message the message to set.
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /** Called before the creation of the dialog. */
    protected void loadTexts() {
        // load from the resources if set
        if(titleRes > 0) {
            // Only positive ids are loaded; 0 means no resource was set.
            title = getActivity().getString(titleRes);
        }
        if(messageRes > 0) {
            message = getActivity().getString(messageRes);
        }
    }
}
