package com.syviria.mobikid.callbacks;

/**
 * Callback that either receives the loaded objects or learns that nothing was loaded.
 */
public interface GenericCallback<T, U>
{
	/**
	 * Called with the loaded result.
	 */
	void onLoaded(U objects);

	/**
	 * Called without a result.
	 */
	void onCleared();
}
