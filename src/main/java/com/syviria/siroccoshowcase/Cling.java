package com.syviria.siroccoshowcase;

import android.graphics.Bitmap;
import android.graphics.Path;

/**
 * Clings are drawn in list order, and each receives the paths of those drawn before it. An
 * implementation returns its outer cutout path for later clings. getRadius is the inner radius,
 * which ShowcaseLayout uses as a square touch area around the target center.
 */
interface Cling {
	
	/**
	 * Retrieves the inner radius of the cling.
	 * @return radius in pixels
	 */
	public float getRadius();
	
	/**
	 * Causes the Cling to redraw itself into the given bitmap, using the given 
	 * point as its center, and not intersecting with previously drawn clings.
	 * @param bitmap bitmap canvas to draw on
	 * @param cX x-coordinate
	 * @param cY y-coordinate
	 * @param rendered paths for other clings
	 * @return the new cling's cutout path
	 */
	public Path drawCling(final Bitmap bitmap, float cX, float cY, Path[] rendered);

	/**
	 * Updates the radius of this cling from the target's size
	 * @param width target width
	 * @param height target height
	 * @param allowUnlimited whether the cling may grow to the target's size
	 */
	public void update(int width, int height, boolean allowUnlimited);
	
	/**
	 * Sets whether the visual state of the cling should 'appear' touched. This 
	 * will result in drawing the Cling in the highlighted color.
	 * @param flag true if this Cling it to be highlighted
	 */
	public void setHighlighted(boolean flag);
	
	/**
	 * Helper method to retrieve the current outer measurement in pixels
	 * @return size of the outer radius
	 */
	public float getOuterRadius();
	
	/**
	 * Determines whether this Cling is currently highlighted. See {@code setHighlighted}.
	 * @return true if cling is highlighted
	 */
	public boolean isHighlighted();
	
}
