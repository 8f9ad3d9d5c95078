package com.syviria.mobikid.callbacks;

/**
 * Callback that receives a boolean result.
 */
public interface BooleanCallback
{
	/**
	 * Called when the event occurs.
	 * @param result The boolean result.
	 */
	void onResult(boolean result);
}
