package com.syviria.siroccoshowcase;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A text view of a showcase (title or text), placed by its {@link ShowcaseTarget}: below
 * (gravity or position 1) or above (2) the area it refers to, centered on it horizontally and kept
 * within the node's side margins. The area of a node with a view is its target, grown to the
 * target's cling ring; the area of a node placed by a parent node is the text view already placed
 * for that parent, or else the parent's own area.
 */
final class ShowcaseClingView implements Disposable {

	/**
	 * Gravity/position value placing the view below its area; any other value places it above.
	 */
	private static final int BELOW = 1;

	/**
	 * The inflated layout, null when there is none or after dispose.
	 */
	protected View view;

	/**
	 * The node this view is placed by. ShowcaseLayout takes it away before dispose to keep it.
	 */
	protected ShowcaseTarget target;

	/**
	 * The place of the view in the showcase layout, set by layoutCling.
	 */
	private Rect area;
	private boolean ready;
	private boolean displayed;

	/**
	 * Inflates the layout and sets its text and font, when the layout is a TextView. The node's
	 * paddings are converted from dp here.
	 */
	protected ShowcaseClingView(Context context, int layoutRes, ShowcaseTarget target, String text, Typeface font) {
		this.target = target;
		if (target != null) {
			target.applyDensity(context);
		}

		if (layoutRes != 0) {
			this.view = LayoutInflater.from(context).inflate(layoutRes, null, false);

			if (this.view instanceof TextView) {
				((TextView) this.view).setText(text);
				if (font != null) {
					((TextView) this.view).setTypeface(font);
				}
			}
		}
	}

	protected final boolean hasView() {
		return this.view != null;
	}

	/**
	 * @return true once the view has been placed by layoutCling
	 */
	protected final boolean isReady() {
		return this.ready;
	}

	/**
	 * @return true once the view has been added to the layout
	 */
	protected final boolean isDisplayed() {
		return this.displayed;
	}

	/**
	 * Places the view relative to its node.
	 * @param layout the showcase layout
	 * @param targets the layout's targets
	 * @param clings the layout's clings, index-aligned with targets
	 * @param textViews the layout's text views
	 * @return false when the view cannot be placed yet (the layout has no size yet)
	 */
	protected final boolean layoutCling(ShowcaseLayout layout, List targets, List clings, List textViews) {
		final int width = layout.getWidth();
		final int height = layout.getHeight();
		final Rect reference = this.target == null ? null : area(this.target, targets, clings, textViews);

		if (width <= 0 || height <= 0 || reference == null) {
			return false;
		}

		final int gravity;
		final Rect margins;
		if (this.target.hasView()) {
			gravity = this.target.gravity;
			margins = this.target.padding;
		} else {
			gravity = this.target.position;
			margins = this.target.parentPadding;
		}

		int w = 0;
		int h = 0;
		if (this.view != null) {
			// as wide as the text needs, within the side margins
			final int maxWidth = Math.max(0, width - margins.left - margins.right);
			this.view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			w = this.view.getMeasuredWidth();
			h = this.view.getMeasuredHeight();
		}

		int left = reference.centerX() - (w / 2);
		left = Math.max(margins.left, Math.min(left, width - margins.right - w));

		int top;
		if (gravity == BELOW) {
			top = reference.bottom + margins.top;
		} else {
			top = reference.top - margins.bottom - h;
		}
		top = Math.max(0, Math.min(top, height - h));

		this.area = new Rect(left, top, left + w, top + h);
		this.ready = true;

		// draw the placed view on the next frame
		layout.post(new InvalidateTask(layout));
		return true;
	}

	/**
	 * The area a node refers to, in layout coordinates, or null if it has none.
	 */
	private static Rect area(ShowcaseTarget node, List targets, List clings, List textViews) {
		if (node.hasView()) {
			final Point center = node.view.getCenter();
			int halfWidth = node.view.getWidth() / 2;
			int halfHeight = node.view.getHeight() / 2;

			// the cling ring around the target is part of it
			final int index = targets.indexOf(node.view);
			if (index >= 0 && index < clings.size()) {
				final int radius = (int) ((Cling) clings.get(index)).getOuterRadius();
				halfWidth = Math.max(halfWidth, radius);
				halfHeight = Math.max(halfHeight, radius);
			}

			return new Rect(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
		}

		if (node.parent == null) {
			return null;
		}

		// the text view already placed for the parent node
		for (int j = 0, h = textViews.size(); j < h; j++) {
			final ShowcaseClingView other = (ShowcaseClingView) textViews.get(j);
			if (other.target == node.parent && other.ready && other.area != null) {
				return new Rect(other.area);
			}
		}

		return area(node.parent, targets, clings, textViews);
	}

	/**
	 * Adds the placed view to the layout.
	 */
	protected final void draw(ShowcaseLayout layout) {
		if (this.view == null || this.area == null) {
			return;
		}

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.area.width(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = this.area.left;
		params.topMargin = this.area.top;
		layout.addView(this.view, params);
		this.displayed = true;
	}

	@Override
	public final void dispose() {
		// a target still held here goes with the view
		if (this.target != null) {
			this.target.dispose();
		}

		this.target = null;
		this.view = null;
		this.area = null;
	}

}
