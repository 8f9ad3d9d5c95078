package com.syviria.siroccoshowcase;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * A node that text views are positioned by. It either represents a {@link Target} 
 * or is positioned relative to a parent node.
 * 
 *
 */
public final class ShowcaseTarget implements Disposable {
	
	/**
	 * The view this target represents (the cling target)
	 */
	protected Target view;
	
	/**
	 * The gravity to use for aligning the Showcase item 
	 */
	protected int gravity;
	
	/**
	 * Margin around the target sides
	 */
	protected Rect padding;
	
	/**
	 * The node this node is positioned relative to
	 */
	protected ShowcaseTarget parent;
	
	/**
	 * The position relative to the parent node. 
	 */
	protected int position;
	
	/**
	 * Margin around the parent node
	 */
	protected Rect parentPadding;
	
	/**
	 * Creates a new ShowcaseTarget instance - this is a non-dependent node that is based on the passed 
	 * {@link Target}.
	 * @param target The target object which represents this node
	 * @param gravity gravity flags specified in android.view.Gravity
	 * @param padding margin around the target, defaults to an empty rect
	 */
	public ShowcaseTarget(Target target, int gravity, Rect padding)  {
		// A node built here has a view but no parent, and parentPadding stays null.
		this.gravity = gravity;
		this.view = target;
		this.padding = padding;
		
		if (this.padding == null) {
			// default padding
			this.padding = new Rect();
		}
	}
	
	/**
	 * Constructs a new ShowcaseTarget representing a non-viewable node that is positioned 
	 * relative to another node.
	 * @param parent the node to position relative to
	 * @param position the position relative to the parent
	 * @param parentPadding margin around the parent, defaults to an empty rect
	 */
	public ShowcaseTarget(ShowcaseTarget parent, int position, Rect parentPadding) {
		// A node built here has no view, so hasView() is false, and padding stays null.
		this.parent = parent; 		
		this.parentPadding = parentPadding;
		this.position = position;
		
		if (this.parentPadding == null) {
			// default padding
			this.parentPadding = new Rect();
		}
	}
	
	/**
	 * Helper method to convert the paddings from dip to device-specific pixel sizes
	 * @param ctx android context
	 */
	protected final void applyDensity(Context ctx) {
		// Converts in place and truncates, e.g. 5dp at density 1.5 becomes 7. Calling it twice
		// scales the values twice: 8dp at density 2.0 becomes 16, then 32.
		if (parentPadding != null) {
			parentPadding.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parentPadding.bottom, ctx.getResources().getDisplayMetrics());
			parentPadding.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parentPadding.left, ctx.getResources().getDisplayMetrics());
			parentPadding.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parentPadding.top, ctx.getResources().getDisplayMetrics());
			parentPadding.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parentPadding.right, ctx.getResources().getDisplayMetrics());
		}
		
		if (padding != null) {
			padding.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.bottom, ctx.getResources().getDisplayMetrics());
			padding.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.left, ctx.getResources().getDisplayMetrics());
			padding.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.top, ctx.getResources().getDisplayMetrics());
			padding.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.right, ctx.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Determines if this node represents a target-specific node that will be highlighted - used 
	 * for initialization
	 * @return true if higlighting cling is needed
	 */
	protected final boolean hasView() {
		// True only for nodes built from a Target.
		return (this.view != null);
	}
	
	@Override
	public final void dispose() {
		// The view reference is kept; only the paddings and the parent are dropped.
		this.padding = null;
		this.parentPadding = null;
		this.parent = null;
		this.padding = null;
	}

}
