package com.syviria.siroccoshowcase;

/**
 * A constants class for the different orientation modes of a ShowcaseBuilder.
 * 
 */
public final class OrientationMode {
	
	/**
	 * Uses the current orientation.
	 */
	public static final int CURRENT = 1;
	
	/**
	 * Forces landscape mode.
	 */
	public static final int LANDSCAPE = 2;
	
	/**
	 * Forces portrait mode.
	 */
	public static final int PORTRAIT = 3;
	
	/**
	 * Protected constructor to prevent construction by other classes
	 */
	protected OrientationMode() { }
	
	/**
	 * Private, static access to values [CURRENT, LANDSCAPE, PORTRAIT]
	 */
	private static final int[] VALUES = new int[] { CURRENT, LANDSCAPE, PORTRAIT };
	
}
