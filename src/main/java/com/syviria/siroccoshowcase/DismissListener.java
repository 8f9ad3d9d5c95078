package com.syviria.siroccoshowcase;

/**
 * Invoked from ShowcaseLayout.dispose, after the clings, targets and text views have been
 * released.
 */
public interface DismissListener {
	
	/**
	 * Full Showcase dismiss. After this method is invoked, the 
	 * showcase view has been disposed and should no longer be used.
	 * 
	 * @param view the showcase being dismissed
	 */
	public void onDismiss(Showcase view);

}
