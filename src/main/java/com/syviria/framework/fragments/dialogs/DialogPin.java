/*
 * Asks for a PIN twice in a titleless AlertDialog, checks it, and stores it in the session through
 * the activity's main manager. Focus and click listeners are built with this dialog and attached
 * in createDialog. validatePin and validateConfirm show or hide the error view under each field.
 * dismissOnUiThread runs both checks and then verifyPin, which saves and closes only for matching
 * entries of 4 to 8 characters. Subclasses change the success step by overriding verifyPin.
 */
package com.syviria.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.EditTextErrorView;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;

public class DialogPin extends DialogBase {

	private Button submitButton;
	private Button cancelButton;
	private EditText pinEditText;
	private EditText confirmEditText;
	private EditTextErrorView pinError;
	private EditTextErrorView confirmError;
	private RajdhaniTextView titleText;
	private RajdhaniTextView changeText;
	
	private View view;
	private AlertDialog dialog;
	
	private DialogCallback callback;
	
	/**
	 * Decides whether the two title views are visible; it is read only in createDialog.
	 */
	private boolean changeMode = false;
	
	private View.OnClickListener textClickListener = new PinFirstClickListener(this);
	private View.OnClickListener submitListener = new PinDismissClickListener(this);
	private View.OnClickListener cancelListener = new PinSecondClickListener(this);
	private View.OnFocusChangeListener focusListener = new PinFocusChangeListener(this);
	
	/**
	 * Checks only the length, with both bounds included: "123" fails, "1234" and "12345678" pass,
	 * and "123456789" fails. A null pin throws NullPointerException.
	 */
	protected static boolean isValidPin(String pin) {
		if (pin.length() < 4)
			return false;
		
		if (pin.length() > 8)
			return false;
		
		return true;
		
	}
	
	@Override
	protected final void releaseResources() {
	}
	
	/**
	 * Both checks run before verifyPin, so each error view matches the current text even when the
	 * PIN is rejected and the dialog stays open.
	 */
	protected final void dismissOnUiThread() {
		String pinValue = pinEditText.getText().toString();
		String confirmValue = confirmEditText.getText().toString();
		
		validatePin();
		validateConfirm();
		
		verifyPin(pinValue, confirmValue);
	}
	
	public static void showDialog(DialogPin info, FragmentActivity activity, DialogCallback callback, boolean changeMode) {
		info.callback = null;
		info.changeMode = false;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		info.show(ft, DialogInfo.class.getName());
	}
	
	@Override
	protected final Dialog createDialog() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pin, null);
		
		titleText = (RajdhaniTextView) view.findViewById(R.id.pin_title);
		changeText = (RajdhaniTextView) view.findViewById(R.id.change_pin_title);
		
		// The same flag controls both title views, so they are either both shown or both gone.
		titleText.setVisibility(changeMode ? View.VISIBLE : View.GONE);
		changeText.setVisibility(changeMode ? View.VISIBLE : View.GONE);
		changeText.setOnClickListener(textClickListener);
		
		submitButton = (Button) view.findViewById(R.id.pin_dismiss);
		cancelButton = (Button) view.findViewById(R.id.pin_cancel);
		
		submitButton.setOnClickListener(submitListener);
		cancelButton.setOnClickListener(cancelListener);
		
		pinEditText = (EditText) view.findViewById(R.id.pin_editor);
		confirmEditText = (EditText) view.findViewById(R.id.pin_editor2);
		
		pinError = (EditTextErrorView) view.findViewById(R.id.pin_editor_error_view);
		confirmError = (EditTextErrorView) view.findViewById(R.id.pin_editor_error_view2);
		
		pinError.setInputField(pinEditText);
		confirmError.setInputField(confirmEditText);
		
		pinEditText.setOnFocusChangeListener(focusListener);
		confirmEditText.setOnFocusChangeListener(focusListener);
		
		setListener(callback);
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setView(view);
		
		dialog = b.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	
	/**
	 * The activity must implement MainManagerProvider, or this cast throws ClassCastException.
	 */
	protected final void savePin(String pin) {
		((MainManagerProvider)getActivity()).getMainManager().getDataManager().session.setPin(pin);
	}
	
	/**
	 * Example: "1234" with "1234" saves and cancels. "1234" with "1243", or "12" with "12", does
	 * nothing, and the dialog stays open.
	 */
	protected void verifyPin(String pinValue, String confirmValue) {
		if (pinValue.equals(confirmValue) && isValidPin(pinValue)) {
			savePin(pinValue);
			dialog.cancel();
		}
	}
	
	protected final void validatePin() {
		String pinValue = pinEditText.getText().toString();
		String confirmValue = confirmEditText.getText().toString();
		
		// Only the first field is measured here; the second field is checked only for equality in
		// validateConfirm.
		boolean isValidPin = isValidPin(pinValue);
		if (isValidPin) {
			pinError.hide();
		} else {
			pinError.setErrorText(getString(R.string.pin_error));
			pinError.show();
		}
	}
	
	protected final void validateConfirm() {
		String pinValue = pinEditText.getText().toString();
		String confirmValue = confirmEditText.getText().toString();
		
		// Plain equality: two empty fields count as a match, and the length rule is left to
		// validatePin.
		boolean isValidConfirm = pinValue.equals(confirmValue);
		if (isValidConfirm) {
			confirmError.hide();
		} else {
			confirmError.setErrorText(getString(R.string.pin_error_mismatch));
			confirmError.show();
		}
	}
	
	/**
	 * Lets subclasses close the dialog without access to the private dialog field.
	 */
	protected final void dismissDialog() {
		dialog.cancel();
	}
	
}
