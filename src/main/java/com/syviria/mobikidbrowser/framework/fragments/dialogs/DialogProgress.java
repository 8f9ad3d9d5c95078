/*
 * Builds an AlertDialog from the progress layout, putting the message, if any, into its
 * progress_message view and the title, if any, onto the created dialog.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

public class DialogProgress extends DialogInfo {
	private Dialog progressDialog;
	private TextView messageView;
	
	@Override
	protected final Dialog createDialog() {
		prepareContent();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		
		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
		View layout = inflater.inflate(R.layout.progress, null);
		messageView = (TextView)layout.findViewById(R.id.progress_message);
		builder.setView(layout);
		
		
		if (message != null)
			messageView.setText(message);
		
		
		// The built dialog stays in progressDialog until clearState sets it to null, which also
		// clears the inherited title and message.
		progressDialog = builder.create();
		
		if (title != null)
			progressDialog.setTitle(title);
		
		return progressDialog;
	}
	
	@Override
	protected final void clearState() {
		super.clearState();
		progressDialog = null;
	}
}
