/*
 * Tells a listener that a dialog produced a result or was dismissed, with an int code.
 */
package com.syviria.framework.fragments.dialogs;

public interface DialogCallback {

    public abstract void onDialogResult(DialogBase paramDialogBase, int paramInt);

	public abstract void onDialogDismiss(DialogBase paramDialogBase, int paramInt);
	
}
