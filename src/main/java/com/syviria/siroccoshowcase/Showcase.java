package com.syviria.siroccoshowcase;

/**
 * Returned by ShowcaseSetup.build(). In ShowcaseLayout, hide() also disposes the showcase and
 * notifies its dismiss listener, so show() cannot run again after it.
 */
public interface Showcase {
	
	/**
	 * Sets a user-specified tag object for the Showcase layout.
	 * @param tag
	 */
	public void setShowcaseTag(Object tag);
	
	/**
	 * Gets a user-specified tag object for the Showcase layout.
	 * @return the tag
	 */
	public Object getShowcaseTag();
	
	/**
	 * The amount of time the Showcase was visible for, during its last "show" cycle.
	 * @return duration in milliseconds
	 */
	public long getShowDuration();
	
	/**
	 * Shows the cling and all text views for this showcase.
	 */
	public void show();
	
	/**
	 * Hides this showcase and disposes its resources.
	 */
	public void hide();
	
}
