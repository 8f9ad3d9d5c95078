/*
 * Plain AlertDialog with an optional title and message; prepareContent runs after the builder is
 * made and before the fields are read, so subclasses can fill title and message there.
 */
package com.syviria.mobikidbrowser.framework.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;

public class DialogInfo extends DialogBase {
	protected String message;
	protected String title;
	
	protected void prepareContent() {
	}
	
	@Override
	protected Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        prepareContent();
		
		if (title != null) {
			builder.setTitle(title);
		}
		
		if (message != null) {
			builder.setMessage(message);
		}
		
		return builder.create();
	}
	
	@Override
	protected void clearState() {
		title = null;
		message = null;
	}

	
}
