package com.syviria.siroccoshowcase;

/**
 * Invoked once for each successful ShowcaseBuilder.show call, either immediately or after the
 * orientation delay.
 */
public interface ReadyListener {

	/**
	 * Implement this to set up a {@link ShowcaseSetup}. After the listener 
	 * method is invoked, the setup's {@link ShowcaseSetup#build()} must be 
	 * called to complete setup and begin the show.
	 * 
	 * @param setup ShowcaseSetup
	 */
	public void onReady(ShowcaseSetup setup);
	
}
