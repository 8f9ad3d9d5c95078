/*
 * Posted from drawing when text views could not be positioned, forcing another draw to retry.
 */
package com.syviria.siroccoshowcase;

final class InvalidateTask implements Runnable {
	private ShowcaseLayout painter;
	
	InvalidateTask(ShowcaseLayout obj) {
		this.painter = obj;
	}

	@Override
	public final void run() { 
		this.painter.invalidate();
	}
};
