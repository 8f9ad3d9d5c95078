/*
 * Base for dialog fragments whose subclasses build the Dialog in createDialog; this class adds up
 * to three buttons, all of which dismiss the fragment, and handles removal. Dismissal runs once
 * per instance: dismiss posts UiDismissRunnable to the UI thread, or, with no activity yet, starts
 * WaitForActivityRunnable, which polls and then posts it. That runnable removes the fragment and
 * calls reset, which clears the button labels and then the subclass state through clearState.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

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

import com.syviria.mobikid.model.controlls.FontHelper;
import com.syviria.mobikidbrowser.framework.config.DebugFlags;

public abstract class DialogBase extends DialogFragment {
	protected static final boolean debug = DebugFlags.LOGGING;
	protected static String tag = "DialogBase";
	private Object content;
	private DialogInterface.OnClickListener positiveListener = new PositiveDismissListener(this);
	private DialogInterface.OnClickListener neutralListener = new NeutralDismissListener(this);
	private DialogInterface.OnClickListener negativeListener = new NegativeDismissListener(this);
	private CharSequence positiveText;
	private CharSequence neutralText;
	private CharSequence negativeText;
	/**
	 * Set by the first dismiss call, so later calls, including the one from onDismiss, schedule
	 * nothing.
	 */
	private boolean dismissing;
	private boolean linkifyEnabled;
	
	/**
	 * With no attached activity, getActivity returns null and the exception is swallowed, so
	 * nothing is posted.
	 */
	void removeFragmentOnUiThread() {
		try {
			getActivity().runOnUiThread(new UiDismissRunnable(this));
		} catch (Throwable t) {}
	}
	
	/**
	 * Subclasses should override this.
	 */
	protected abstract Dialog createDialog();
	
	protected final void applyTypeface(View layout) {
		try {
			if (layout != null && layout instanceof ViewGroup)
				FontHelper.applyTypeface((ViewGroup)layout, FontHelper.getTypeface(getActivity()));
		} catch (Throwable t) {}
	}
	
	/**
	 * With linking on, web URLs become clickable spans and LinkMovementMethod makes them respond
	 * to taps; otherwise the text is set as is.
	 */
	protected final void setLinkifiedText(TextView messageView, CharSequence message) {
		if (linkifyEnabled) {
			SpannableString spannable = new SpannableString(message);
			Linkify.addLinks(spannable, Linkify.WEB_URLS);
			messageView.setText(spannable);
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			messageView.setText(message);
		}
	}
	
	public final void setLinkifyEnabled(boolean enabled) {
		linkifyEnabled = enabled;
	}
	
	protected abstract void clearState();
	
	/**
	 * A failure inside clearState is swallowed, so reset always completes.
	 */
	protected final void reset() {
		content = null;
		negativeText = null;
		positiveText = null;
		neutralText = null;
		try {
			clearState();
		} catch (Throwable t) {}
	}
	
	@Override
	public void dismiss() {
		if (!dismissing) {
			dismissing = true;
			
			// Without an attached activity, wait for one on a background thread first.
			if (getActivity() == null) {
				new Thread(new WaitForActivityRunnable(this)).start();
			} else {
				removeFragmentOnUiThread();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = createDialog();
		// Buttons are added only to an AlertDialog, and only for non-null labels.
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog)dialog;
			if (positiveText != null) {
				alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (neutralText != null) {
				alert.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
			}
			if (negativeText != null) {
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
			}
		}
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Turns any closing of the dialog into a fragment removal as well.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		dismiss();
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Stays -1 when adding or committing throws; otherwise it holds the commit id, and the
		// commit is allowed even after the activity has saved its state.
		int retval = -1;
		try {
			transaction.add(this, tag);
			retval = transaction.commitAllowingStateLoss();
		} catch (Throwable t) {}
		return retval;
	}
}
