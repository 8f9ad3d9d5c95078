package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.framework.utils.FrameworkConfig;

/**
 * Handles the basic functionality for dialog fragments.
 */
public abstract class DialogBase extends DialogFragment {
    
    /** Check if we are in debug mode or not.*/
    protected static final boolean DEBUG = FrameworkConfig.DEBUG;

    /**
     * The tag for the class.
     */
    protected static String TAG = "DialogBase";
    
    /** The listener for callbacks. */
    public DialogCallback listener;
    
    /** The texts of the 3 buttons. Can be set with {@link #setPositiveText(CharSequence)} etc. */
    protected CharSequence positiveText,neutralText,negativeText;
    
    /** The Ids of the strings for each button. Can be set with {@link #setPositiveTextRes(int)} etc. */
    protected int positiveTextRes,neutralTextRes,negativeTextRes;
    
    /**
     * Caller-owned object; it is returned by getDialogTag and cleared by reset.
     */
    private Object tag;
    
    /** Optional parameter which is used to compute the clickable links. By default it is set to false. */
    private boolean linksEnabled;

    /**
     * Whether the fragment has been dismissed or not.
     */
    private boolean dismissed;
    
    /**
     * Called when the positive button is pressed.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogPositiveListener(this);
    
    /**
     * Called when the neutral button is pressed.
     */
    private DialogInterface.OnClickListener neutralListener = new DialogNegativeListener(this);
    
    /**
     * Called when the negative button is pressed.
     */
    private DialogInterface.OnClickListener negativeListener = new DialogNeutralListener(this);
    
    /**
     * Removes the given dialog fragment through its activity, if it has one.
     * @param base the dialog to remove.
     */
    static void removeFromActivity(final DialogBase base) {
        // Without an activity there is no fragment manager, so nothing is removed.
        if(base.getActivity() != null) {
            FragmentTransaction transaction = base.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(base);
            // Allowing state loss lets the removal run after the activity has saved its state, but
            // the removal may not survive a restore.
            transaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * Schedules dismissing the given dialog on the UI thread.
     * @param base the dialog to dismiss.
     */
    static void scheduleDismiss(final DialogBase base) {
        base.dismissOnUiThread();
    }
    
    /**
     * Called from different threads to dismiss on the UI thread the dialog.
     */
    private void dismissOnUiThread() {
        // getActivity() is null once the fragment is detached. The catch swallows that and any
        // other failure, so the dismissal is then skipped without notice.
        try {
            // runOnUiThread runs the task at once when already on the UI thread, and otherwise
            // posts it.
            getActivity().runOnUiThread(new DialogCleanupTask(this));
        } catch (Throwable e) {}
    }
    
    /** Called to create the dialog which will be returned by {@link #onCreateDialog(Bundle)}. */
    protected abstract Dialog createDialog();
    
    /**
     * Sets up some entities (e.g. buttons) and add them to the dialog.
     * @param dialog the dialog to setup.
     */
    protected void applyButtons(final AlertDialog dialog) {
        // A positive resource id overwrites any text set directly, each time the dialog is
        // created. Zero or negative ids are ignored.
        if(positiveTextRes > 0) {
            positiveText = getActivity().getString(positiveTextRes);
        }
        if(positiveText != null) {
            // A button whose text is still null is not added to the dialog.
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if(neutralTextRes > 0) {
            neutralText = getActivity().getString(neutralTextRes);
        }
        if(neutralText != null) {
            dialog.setButton(Dialog.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        if(negativeTextRes > 0) {
            negativeText = getActivity().getString(negativeTextRes);
        }
        
        if(negativeText != null) {
            dialog.setButton(Dialog.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
    }
    
    /** 
     * Applies the app theme to the given root, if it is a view group.
     * @param root the root view.
     */
    protected final void applyTheme(final View root) {
        // Any failure while theming is swallowed, so the dialog still shows without the theme.
        try {
            if(root != null) {
                if(root instanceof ViewGroup) {
                	com.syviria.mobikid.model.controlls.FontHelper.applyTypeface((ViewGroup)root,
                			com.syviria.mobikid.model.controlls.FontHelper.getTypeface(getActivity()));
                }
            }
        } catch(final Throwable tr) {}
    }
    
    /**
     * Helper method for setting the text to a textview and optionally
     * enabling clickable links on them (for urls).
     * The {@link #setLinksEnabled(boolean)} is used to enable or
     * disable clickable links.
     * @param txtView
     * @param text
     */
    protected final void setLinkedText(final TextView txtView, final CharSequence text) {
        // Only web URLs become links; e-mail addresses and phone numbers stay plain.
        if(linksEnabled) {
            // The text is copied into a SpannableString because Linkify adds its spans to the
            // object it is given.
            final SpannableString s = new SpannableString(text);
            Linkify.addLinks(s, Linkify.WEB_URLS);
            txtView.setText(s);
            // Without LinkMovementMethod, the URL spans show but do not respond to taps.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txtView.setText(text);
        }
    }
    
    /**
     * Setter for the listener.
     * @param listener the listener to set.
     */
    protected void setListener(final DialogCallback listener) {
        this.listener = listener;
    }
    
    /**
     * Setter for the positiveText. Note that this don't
     * trigger the change of the button's text.
     * @param positiveText the positiveText to set.
     */
    public void setPositiveText(final CharSequence positiveText) {
        this.positiveText = positiveText;
    }
    
    /**
     * Sets a tag object to the dialog.
     * @param tag the tag to set.
     */
    public final void setTag(final Object tag) {
        this.tag = tag;
    }
    
    /**
     * Setter for enabling the links in the text.
     * @param enabled can be true or false.
     */
    public final void setLinksEnabled(final boolean enabled) {
        linksEnabled = enabled;
    }
    
    /**
     * Perform cleanup
     */
    protected abstract void releaseResources();
    
    /**
     * Setter for the neutralText. Note that this don't
     * trigger the change of the button's text.
     * @param neutralText the neutralText to set.
     */
    public void setNeutralText(final CharSequence neutralText) {
        this.neutralText = neutralText;
    }
    
    /**
     * Resets the internal state of the dialog fragment.
     */
    protected final void reset() {
        // Failures in a subclass's releaseResources are swallowed, so reset never throws.
        listener = null;
        negativeText = null;
        positiveText = null;
        neutralText = null;
        tag = null;
        try {
            releaseResources();
        } catch(Throwable e) {}
    }
    
    /**
     * Setter for the positiveTextRes.
     * @param positiveTextRes the positiveTextRes.
     */
    public void setPositiveTextRes(int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
    }
    
    /**
     * Setter for the negativeText. Note that this don't
     * trigger the change of the button's text.
     * @param negativeText the negativeText to set.
     */
    public void setNegativeText(final CharSequence negativeText) {
        this.negativeText = negativeText;
    }
    
    /**
     * Setter for the neutralTextRes.
     * @param neutralTextRes the neutralTextRes.
     */
    public void setNeutralTextRes(int neutralTextRes) {
        this.neutralTextRes = neutralTextRes;
    }
    
    /**
     * Returns if the fragment has been dismissed already or not.
     * @return true if the dialog is already dismissed or not.
     */
    public final boolean isDismissed() {
        return dismissed;
    }
    
    /**
     * Changes the value of {@link #dismissed} and dismisses the dialog.
     * 
     * <p>This method can be safely called multiple times.</p>
     * 
     * @see android.support.v4.app.DialogFragment#dismiss()
     */
    @Override
    public void dismiss() {
        // The flag makes dismiss run only once per instance. It is never reset, and the second
        // call that comes back through onDismiss stops here.
        if(!dismissed) {
            dismissed = true;
            
            // dismissOnUiThread needs the activity to reach the UI thread.
            if(getActivity() != null) {
                dismissOnUiThread();
            } else {
                // start a task which will wait for the activity reference
                new Thread(new WaitForActivityTask(this)).start();
            }
        }
    }
    
    /**
     * Includes {@link #onCancel()} and {@link #dismiss()}.
     */
    public final void cancelAndDismiss() {
        // The listener gets the cancel code 0 before the dismissal starts.
        onCancel();
        dismiss();
    }

    /**
     * Setter for the negativeTextRes.
     * @param negativeTextRes the negativeTextRes.
     */
    public void setNegativeTextRes(int negativeTextRes) {
        this.negativeTextRes = negativeTextRes;
    }
    
    /**
     * Should be called after the positive button is pressed. Notifies
     * the listener and dismisses the dialog.
     */
    protected final void onPositiveClick() {
        try {
            if(listener != null) {
                // onDialogDismiss codes: 0 cancel, 1 positive, 2 negative, and 3 for the extra
                // button in DialogInfo4Buttons. Exceptions from the listener are swallowed so the
                // dismiss below still runs.
                listener.onDialogDismiss(this, 1);
            }
        } catch(final Throwable tr) {}
        
        // dismis the dialog
        dismiss();
    }
    
    /**
     * Should be called when the negative button is pressed. Notifies
     * the listener and dismisses the dialog.
     */
    protected final void onNegativeClick() {
        try {
            if(listener != null) {
                listener.onDialogDismiss(this, 2);
            }
        } catch(final Throwable tr) {}
        
        // dismis the dialog
        dismiss();
    }
    
    /**
     * Should be called to notify the listener that the dialog
     * was canceled.
     */
    protected final void onCancel() {
        try {
            if(listener != null) {
                listener.onDialogDismiss(this, 0);
            }
        } catch(final Throwable e) {}
    }
    
    /**
     * Notifies the listener that the dialog was shown.
     */
    protected final void notifyShown() {
        try {
            if(listener != null) {
                // onDialogResult codes: 0 when the view is created, 1 when the dialog is shown.
                listener.onDialogResult(this, 1);
            }
        } catch(final Throwable tr) {}
    }
    
    /**
     * Getter for the tag object of the dialog.
     * @return the tag.
     */
    public final Object getDialogTag() {
        return tag;
    }

    /**
     * Creates the dialog with the positive and negative buttons.
     * {@link #createDialog()} is called internally to create the dialog which will
     * be set up with buttons.
     * @see {@link android.support.v4.app.DialogFragment#onCreateDialog(Bundle)}.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog  res = createDialog();
        // Only AlertDialog results get buttons here; a subclass returning another Dialog type has
        // to add its own.
        if(res instanceof AlertDialog) {
            // by default embrace the buttons
            applyButtons((AlertDialog)res);
        }
        return res;
    }

    /**
     * Notifies the listener when the view is created.
     * @see {@link DialogFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        try {
            if(listener != null) {
                // Reports result code 0 each time the fragment's view is created.
                listener.onDialogResult(this, 0);
            }
        } catch(final Throwable tr) {}
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    /**
     * As soon as the dialog is dismissed, {@link #dismiss()} is called.
     * @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // super runs first; the following dismiss call only has an effect when the dismissal did
        // not start from dismiss() itself.
        super.onDismiss(dialog);
        
        dismiss();
    }
    
    /**
     * Shows the dialog.
     * @param transaction the fragment transaction to use it for showing the dialog.
     * @param tag the unique tag of the dialog.
     * @return the result of the transaction.
     */
    @Override
    public int show(final FragmentTransaction transaction, final String tag) {
        // Stays -1 if add or commit throws, for example when this fragment has already been added.
        int res = -1;
        
        try {
            // show this dialog
            transaction.add( this, tag);
            // Without addToBackStack, commit itself returns a negative value, so a negative result
            // does not by itself mean the show failed.
            res = transaction.commitAllowingStateLoss();
            
        } catch(final Throwable tr) {}
        
        return res;
    }
}
