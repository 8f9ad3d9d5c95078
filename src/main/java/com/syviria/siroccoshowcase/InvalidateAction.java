/*
 * Posted after a touch changes cling highlighting, so the layout redraws in the new colors.
 */
package com.syviria.siroccoshowcase;

final class InvalidateAction implements Runnable {
	private ShowcaseLayout painter;
	
	InvalidateAction(ShowcaseLayout obj) {
		this.painter = obj;
	}

	@Override
	public final void run() { 
		this.painter.invalidate();
	}
};
