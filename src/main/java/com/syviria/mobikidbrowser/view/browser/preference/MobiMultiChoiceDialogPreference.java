/*
 * Dialog preference that shows a list of checkable entries and, on confirm, asks Gecko to clear
 * the checked kinds of data. Labels, keys and button texts come from the MobiMultiChoicePreference
 * styleable. The checked array holds one flag per entry and is shared with the package listeners.
 * MultiChoiceListener writes it as boxes are toggled, ClearDataClickListener reads it together
 * with keys on the positive button, and DismissClickListener only closes the dialog.
 */
package com.syviria.mobikidbrowser.view.browser.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import com.syviria.mobikid.R;

public class MobiMultiChoiceDialogPreference extends DialogPreference {
	private CharSequence[] entries;
	/**
	 * Keys sent to Gecko, matched by index to entries and checked; package-private for
	 * ClearDataClickListener.
	 */
	CharSequence[] keys;
	private CharSequence positiveText;
	private CharSequence negativeText;

	/**
	 * Sized from entries in readAttributes and set to all false on every click, so each dialog
	 * opens with nothing checked.
	 */
	boolean[] checked;

	private DialogInterface.OnMultiChoiceClickListener checkListener;
	private DialogInterface.OnClickListener            positiveListener;
	private DialogInterface.OnClickListener            negativeListener;

	public MobiMultiChoiceDialogPreference(@NonNull Context context) {
		super(context);

		checkListener = new MultiChoiceListener(this);
		positiveListener = new ClearDataClickListener(this);
		negativeListener = new DismissClickListener(this);
	}

	public MobiMultiChoiceDialogPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);

		checkListener = new MultiChoiceListener(this);
		positiveListener = new ClearDataClickListener(this);
		negativeListener = new DismissClickListener(this);

		readAttributes(attrs);
	}

	public MobiMultiChoiceDialogPreference(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		checkListener = new MultiChoiceListener(this);
		positiveListener = new ClearDataClickListener(this);
		negativeListener = new DismissClickListener(this);

		readAttributes(attrs);
	}

	public MobiMultiChoiceDialogPreference(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		checkListener = new MultiChoiceListener(this);
		positiveListener = new ClearDataClickListener(this);
		negativeListener = new DismissClickListener(this);

		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// The reads below are by position: indexes 0 to 3 are the first four attributes of the
		// styleable array, so its declaration order must stay entries, keys, positive text,
		// negative text.
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MobiMultiChoicePreference);

		entries = array.getTextArray(0);
		keys = array.getTextArray(1);
		positiveText = array.getText(2);
		negativeText = array.getText(3);
		// Recycled only after every value has been read, because the TypedArray must not be used
		// after recycle.
		array.recycle();
		// The length comes from entries, so keys needs at least this many items for
		// ClearDataClickListener to index.
		checked = new boolean[entries.length];
	}

	@Override
	protected void onClick() {
		// Cleared in place rather than replaced, so the array passed to setMultiChoiceItems is the
		// same one the listeners read and write.
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BrowserAlertDialogTheme);
		builder.setTitle(getDialogTitle());
		// The dialog shows these all-false states at first; each toggle is then written back into
		// checked by checkListener.
		builder.setMultiChoiceItems(entries, checked, checkListener);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		builder.create().show();
	}
}
