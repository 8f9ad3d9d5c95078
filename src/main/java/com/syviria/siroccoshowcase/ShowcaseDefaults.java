package com.syviria.siroccoshowcase;

/**
 * Static switches for setting global options for Showcase.
 * 
 */
public final class ShowcaseDefaults {
	
	/**
	 * Debug switch. 
	 */
	public static boolean debugEnabled = false;
	
	/**
	 * The "alpha" amount of the cling's outer ring. 
	 */
	public static int alpha = 153; // 60%
	
	/**
	 * The delay before the ready callback is invoked when a ShowcaseBuilder 
	 * has to change the screen orientation. 
	 */
	public static int delayMillis = 250;
}
