package com.syviria.siroccoshowcase.target;

import android.graphics.Point;
import android.view.View;

import com.syviria.siroccoshowcase.ShowcaseBuilder;
import com.syviria.siroccoshowcase.Target;

/**
 * A {@link Target} on a view: its center in window coordinates and its size.
 */
public final class ViewTarget implements Target {

	private View view;

	public ViewTarget(View view) {
		this.view = view;
	}

	@Override
	public final Point getCenter() {
		return ShowcaseBuilder.getViewCenter(this.view);
	}

	@Override
	public final int getWidth() {
		return this.view.getMeasuredWidth();
	}

	@Override
	public final int getHeight() {
		return this.view.getMeasuredHeight();
	}

	@Override
	public final void release() {
		// drop the view reference
		this.view = null;
	}

}
