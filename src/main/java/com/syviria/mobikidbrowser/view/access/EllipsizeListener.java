/*
 * Registered by show2 on older platforms, it runs once, after the URL text has been laid out and
 * its line count is known.
 */
package com.syviria.mobikidbrowser.view.access;

import android.view.ViewTreeObserver;

// Cuts the text after the third line and appends "..."
final class EllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private BrowserBlockadeView view;

	EllipsizeListener(BrowserBlockadeView blockadeDB) {
		view = blockadeDB;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first, so the layout pass that setText triggers does not call this again.
		view.urlView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (view.urlView.getLineCount() > 3) {
			// The end offset of the third line minus 3 leaves room for the dots. For example, a
			// third line ending at offset 90 keeps 87 characters plus "...", which is 90
			// characters again.
			int maxchars = view.urlView.getLayout().getLineEnd(2) - 3;
			CharSequence text = view.urlView.getText();
			StringBuilder builder = new StringBuilder();
			text = text.subSequence(0, maxchars);
			builder.append(text);
			builder.append("...");
			text = builder.toString();
			view.urlView.setText(text);
		}
	}
}
