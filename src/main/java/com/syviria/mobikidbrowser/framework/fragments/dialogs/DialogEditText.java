/*
 * Builds an AlertDialog around the input_dialog layout: an optional title, a message line hidden
 * when there is no message, and a focused EditText with an optional hint and initial text.
 * EditorActionListener dismisses the fragment on Done or Enter, and clearState drops these fields
 * along with the inherited title and message.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

public class DialogEditText extends DialogInfo {
	private TextView.OnEditorActionListener editorListener = new EditorActionListener(this);
	private EditText input;
	private TextView messageView;
	private String initialText;
	private String hint;
	
	@Override
	protected final Dialog createDialog() {
		super.prepareContent();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		if (title != null)
			builder.setTitle(title);
		
		AlertDialog dialog = builder.create();
		View layout =  getActivity().getLayoutInflater().inflate(R.layout.input_dialog, null);
		input = (EditText)layout.findViewById(R.id.dialog_input);
		messageView = (TextView)layout.findViewById(R.id.dialog_message);
		if (message == null)
			messageView.setVisibility(View.GONE);
		else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		
		if (hint != null)
			input.setHint(hint);
		
		if (initialText != null) {
			input.setText(initialText);
			// Places the cursor after the text; for an initial text of "abc" the selection index
			// is 3.
			input.setSelection(initialText.length());
		}
		
		input.requestFocus();
		// Asks the window to show the soft keyboard when it appears, so typing can begin at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		input.setOnEditorActionListener(editorListener);
		applyTypeface(layout);
		dialog.setView(layout);
		return dialog;
	}

	
	@Override
	protected final void clearState() {
		super.clearState();
		input = null;
		messageView = null;
		initialText = null;
		hint = null;
	}
	
	@Override
	protected final void prepareContent() {
		super.prepareContent();
	}
}
