package com.syviria.siroccoshowcase;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Internal helper class for text views in showcase setups. 
 * 
 *
 */
public final class ShowcaseTextHelper implements Disposable {

	/**
	 * Holds at most one pending title view and one pending text view until commit() moves them
	 * into the layout.
	 */
	private ShowcaseLayout layout;
	private Context context;
	private boolean committed;
	private ShowcaseClingView titleCling;
	private ShowcaseClingView textCling;

	/**
	 * Initializes new helper instance
	 */
	protected ShowcaseTextHelper(ShowcaseLayout layout) {
		this.layout = layout;
		// Uses the layout's context, not the setup's.
		this.context = this.layout.getContext();
	}

	public final ShowcaseTextHelper setTitle(ShowcaseTarget target, final String text, Typeface font) {
		if (this.layout == null || this.context == null) return this;

		// Replacing a title disposes the previous, uncommitted cling.
		if (this.titleCling != null) {
			// dispose and remove old cling
			this.titleCling.dispose();
			this.titleCling = null;
		}
		
		// add new title cling
		this.titleCling = new ShowcaseClingView(
			this.context, 
			this.layout.getTitleLayout(),
			target,
			text,
			font);
		
		return this;
	}

	/**
	 * Commits the title and text views to the layout, after removing the 
	 * layout's existing text views. Calling this method invalidates the 
	 * helper instance. 
	 * 
	 */
	public final void commit() {
		// Runs only once. After commit or dispose, layout and context are null, so later calls do
		// nothing.
		if (committed) return;
		else if (this.layout == null || this.context == null) return;

		this.committed = true;
		
		// The existing text views are removed first and their targets kept for recycling, so only
		// this helper's views remain.
		this.layout.removeClings(false);

		if (this.titleCling != null) {
			// add new title
			this.layout.textViews.add(this.titleCling);
		}

		if (this.textCling != null) {
			// add new text
			this.layout.textViews.add(this.textCling);
		}

		// invalidate here, get all the junk out of the way
		this.dispose();
	}
	
	/**
	 * Sets the text for the specified target, using the layout's text layout.
	 * @param target
	 * @param text
	 * @param font
	 * @return this helper
	 */
	public final ShowcaseTextHelper setText(ShowcaseTarget target, final String text, Typeface font) {
		if (this.layout == null || this.context == null) return this;

		if (this.textCling != null) {
			// dispose and remove old text
			this.textCling.dispose();
			this.textCling = null;
		}
		
		// add new text cling
		this.textCling = new ShowcaseClingView(
			this.context, 
			this.layout.getTextLayout(),
			target,
			text,
			font);
		
		return this;
	}
	
	@Override
	public final void dispose() {
		this.layout = null;
		this.context = null;

		// Committed views now belong to the layout and must not be disposed here; only uncommitted
		// ones are.
		if (!this.committed) {
			// dispose text views that were never committed
			if (this.textCling != null) this.textCling.dispose();
			if (this.titleCling != null) this.titleCling.dispose();
		}

		// null em out
		this.textCling = null;
		this.titleCling = null;
	}
	
}
