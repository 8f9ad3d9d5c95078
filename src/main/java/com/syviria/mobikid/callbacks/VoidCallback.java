package com.syviria.mobikid.callbacks;

/**
 * Callback without arguments.
 */
public interface VoidCallback
{
	/**
	 * Called when the operation is completed
	 */
	void onFinished();
}
