package com.syviria.siroccoshowcase;

import android.graphics.Point;

/**
 * Queried on every draw and every touch. ShowcaseLayout.dispose calls release() when the showcase
 * is hidden.
 */
public interface Target {
	
	/**
	 * Get the center point coordinates of the target view
	 * @return the center point of the target view
	 */
	public Point getCenter();
	
	/**
	 * Get the width of the target view
	 * @return the width of the target view
	 */
	public int getWidth();

	/**
	 * Get the height of the target view
	 * @return the height of the target view
	 */
	public int getHeight();

	/**
	 * Disposes any associated resources, and finalizes this target
	 */
	public void release();

}
