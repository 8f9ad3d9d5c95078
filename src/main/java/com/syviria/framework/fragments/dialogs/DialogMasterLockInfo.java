package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Displays a dialog informing the user about the master lock.
 */
public class DialogMasterLockInfo extends DialogBase {
    
    /**
     * Recreated on each createDialog with the default locale and time zone.
     */
    private SimpleDateFormat dateFormat;
    
    /**
     * Root reference.
     */
    private View contentView;
    
    /**
     * Reference variable to the dialog.
     */
    private AlertDialog dialog;
    
    /**
     * Dismisses the dialog.
     */
    private Button dismissButton;
    
    /**
     * The text which displays the expiry date.
     */
    private TextView expiryText;

    /**
     * The listener handed to the dialog on creation.
     */
    private DialogCallback listener3;
    
    /**
     * Callback for the dismiss button.
     */
    private View.OnClickListener dismissListener = new MasterLockInfoClickListener(this);

    /**
     * Utility method used call display the info.
     * @param dialog the dialog to show.
     * @param activity the activity to use.
     * @param dialogListener not used.
     */
    public static void showInfo(final DialogMasterLockInfo dialog, final FragmentActivity activity,
            final DialogCallback dialogListener) {
        
        // first reset the listener
        dialog.listener3 = null;
        
        // Show this dialog using the activity
        dialog.show(activity.getSupportFragmentManager()
                .beginTransaction(), DialogInfo.class.getName());
    }
    
    /**
     * Creates the dialog showing the master lock expiry.
     */
    @Override
    protected final Dialog createDialog() {
        
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        // use the custom layout
        this.contentView = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_master_lock_info, null);
        
        //locate the expiry text
        this.expiryText = (RajdhaniTextView) this.contentView.findViewById(R.id.dml_txt_expiry);
        long expDate = com.syviria.mobikid.utils.AppHelpers.getMasterLockLength(getContext());
        String finalText = "";
        // 0 means there is no expiry time, so only the underlined master lock string is shown.
        if(expDate == 0) {
            finalText = "<u>" + getString(R.string.master_lock) + "</u>";
        } else {
            
            // The time shown is the current clock plus (m minus n). For example, m = 10,000, n =
            // 4,000 and now = 100,000 give 106,000 ms.
            expDate = expDate - com.syviria.mobikid.utils.AppHelpers.getMasterLockUsed(getContext()) + System.currentTimeMillis();
            
            Date expD = new Date(expDate);
            
            finalText = getString(R.string.dmli_expiry);
            // The underline tags take effect only because the text is passed through Html.fromHtml
            // below.
            finalText += " <u>";
            finalText += this.dateFormat.format(expD);
            finalText += "</u>";
        }
        this.expiryText.setText(Html.fromHtml(finalText));
        
        //locate the dismiss button
        this.dismissButton = (Button) this.contentView.findViewById(R.id.dml_dismiss_btn);
        this.dismissButton.setOnClickListener(this.dismissListener );
        
        // showInfo sets listener3 to null first, so a dialog shown through it has no listener.
        setListener(this.listener3);
        
        // create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(this.contentView);
        
        this.dialog = builder.create();
        
        // Must run before the dialog is shown; the layout has no dialog title.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        return this.dialog;
    }
    
    /**
     * Nothing to release.
     */
    @Override
    protected final void releaseResources() {}
    
    /**
     * Does the menial task of dismissing the dialog.
     */
    protected final void closeDialog() {
        this.dialog.cancel();
    }
}
