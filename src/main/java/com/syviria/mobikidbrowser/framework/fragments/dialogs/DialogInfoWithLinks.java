/*
 * Shows the message in a TextView set as the dialog's content, with web URLs made clickable by
 * turning linking on before setLinkifiedText; the title is optional, and the FontHelper typeface
 * is applied to the view.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.TextView;

import com.syviria.mobikid.model.controlls.FontHelper;

public class DialogInfoWithLinks extends DialogInfo {
	
	@Override
	protected final Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		TextView messageView = new TextView(getActivity());
		builder.setView(messageView);
        prepareContent();
		
		if (title != null) {
			builder.setTitle(title);
		}
		
		if (message != null) {
			this.setLinkifyEnabled(true);
			this.setLinkifiedText(messageView, message);
		}
		
		Typeface font = FontHelper.getTypeface(this.getActivity());
		messageView.setTypeface(font);
		
		return builder.create();
	}
	
}
