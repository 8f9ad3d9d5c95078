/*
 * Long-press handler for toolbar buttons that shows a button's tag as a toast near it, reading an
 * Integer tag as a string resource and a String tag as text. It always consumes the long press.
 */
package com.syviria.mobikidbrowser.view.browser.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class ToolbarLongClickListener implements View.OnLongClickListener {
	ToolbarLongClickListener(ToolbarController reference) {}

	@Override
	public final boolean onLongClick(View view) {
		if (view.getTag() != null) {
			Context context = view.getContext();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int center = view.getWidth() / 2 + location[0];

			// With TOP|END gravity the x offset is measured from the right edge; e.g. screen 1080,
			// button at x 900 with width 100 gives centre 950 and offset 130, placing the toast's
			// end at the button's centre.
			int gravityX = context.getResources().getDisplayMetrics().widthPixels - center;
			int gravityY = view.getHeight();

			Toast toast = null;

			if (view.getTag() instanceof Integer) {
				int resId = (int) view.getTag();
				toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			}

			if (view.getTag() instanceof String) {
				String message = (String) view.getTag();
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			}

			toast.setGravity(Gravity.TOP | Gravity.END, gravityX, gravityY);
			toast.show();
		}
		return true;
	}
}
