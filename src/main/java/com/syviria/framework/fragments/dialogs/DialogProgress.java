/*
 * Builds a ProgressDialog from the message, title and progress settings held by this DialogInfo
 * subclass, and drops it when resources are released.
 */
package com.syviria.framework.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;

public class DialogProgress extends DialogInfo {

	private ProgressDialog progressDialog;
	
	private int maxProgress;
	
	private boolean showPercentFormat;
	private boolean showNumberFormat;

	@Override
	@SuppressLint("NewApi")
	protected final Dialog createDialog() {
	    loadTexts();
		progressDialog = new ProgressDialog(getActivity());
		if (message != null) {
			progressDialog.setMessage(message);
		}
		if (title != null) {
			progressDialog.setTitle(title);
		}
		
		// A maximum of zero or below keeps the ProgressDialog default spinner. Above zero gives a
		// horizontal bar that starts at 0; for example, a max of 100 counts from 0 to 100.
		if (maxProgress > 0) {
			progressDialog.setMax(maxProgress);
			progressDialog.setProgress(0);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			// The format setters exist only from API 11, so on older devices the default texts
			// under the bar stay.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (!showPercentFormat) {
					// A null format hides that text under the bar.
					progressDialog.setProgressPercentFormat(null);
				}
				
				if (!showNumberFormat) {
					progressDialog.setProgressNumberFormat(null);
				}
			}
		}
		return progressDialog;
	}
	
	public final void setShowNumberFormat(boolean showNumberFormat) {
		this.showNumberFormat = showNumberFormat;
	}

	public final void setShowPercentFormat(boolean showPercentFormat) {
		this.showPercentFormat = showPercentFormat;
	}

	public final void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	@Override
	protected final void releaseResources() {
		super.releaseResources();
		progressDialog = null;
	}

}
