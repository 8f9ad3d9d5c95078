package com.syviria.siroccoshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

/**
 * Special builder class for {@link Showcase}. To use, construct a ShowcaseBuilder 
 * and call its {@link #show} method. At the appropriate time, the {@link ReadyListener} callback  
 * will be invoked, and clients use this time to initialize the resulting {@link ShowcaseSetup}.
 * 
 *
 */
public class ShowcaseBuilder {
	
	/**
	 * show() clears both fields, so a builder shows at most once and later calls return without
	 * effect.
	 */
	private ShowcaseLayout layout;
	private Context context;
	/**
	 * One of the OrientationMode constants. Only PORTRAIT and LANDSCAPE force a change; any other
	 * value keeps the current orientation.
	 */
	private int orientation;
	
	/**
	 * Constructor to create a new ShowcaseBuilder with the default style.
	 * @param context Android context
	 * @param layout not used, the default style resource is always applied
	 */
	public ShowcaseBuilder(Context context, int layout) {
		// default resource id passed as the layout's style; outside an activity (the block
		// screen of the service) the layout goes to the window manager as an overlay
		this(context, R.style.Showcase, context instanceof Activity ? null
				: (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
	}

	private ShowcaseBuilder(Context context, int layout, WindowManager windowManager) {
		this(context, layout, windowManager, OrientationMode.CURRENT);
	}

	/**
	 * A positive layout is used as the style resource, and zero or negative falls back to the
	 * default style. A null windowManager attaches the layout to the activity decor view, which
	 * needs the context to be an Activity.
	 */
	private ShowcaseBuilder(Context ctx, int layout, WindowManager windowManager, int orientation) {
		// set context
		this.context = ctx;

		// create the layout
		if (layout > 0) {
			// use the given style resource
			this.layout = new ShowcaseLayout(ctx, null, layout);
		} else {
			// build default layout
			this.layout = new ShowcaseLayout(ctx);
		}

		// assign windowmanager to use (if any)
		this.layout.windowManager = windowManager;

		// assign the orientation
		this.orientation = orientation;
	}
	
	/**
	 * Helper method to get the center of a view in window coordinates. 
	 * @param view the View to get a center for
	 * @return a Point object with x,y coordinates of the specified view's center
	 */
	public static Point getViewCenter(View view) {
		// If the location lookup throws, the center is half the measured size from the origin,
		// e.g. a 100x40 view gives (50, 20).
		final int[] xy = new int[2];
		
		try {		
			// get the location of the specified view in the window
			view.getLocationInWindow(xy);
		} catch (Throwable err) {
			// silently fail, initialize to zero
			xy[0] = 0;
			xy[1] = 0;
		}

		// calculate the center point
		final int cX = xy[0] + (view.getMeasuredWidth() / 2);
		final int cY = xy[1] + (view.getMeasuredHeight() / 2);

		// return point object with center
		return new Point(cX, cY);
	}
	
	/**
	 * Shows the showcase and passes the provided {@link ReadyListener} to allow 
	 * the caller to initialize the layout elements.
	 *  
	 * @param callback handler to invoke when the setup is ready to initialize 
	 */
	public final void show(ReadyListener callback) {
		
		final ShowcaseLayout layout = this.layout;
		final Context context = this.context;
		
		// Returns silently once this builder has already been shown.
		if (layout == null || context == null) return; 
		
		// clear state
		this.layout = null;
		this.context = null;
		
		// The delay is set only when the forced orientation differs from the current one, because
		// the activity must be reconfigured before the callback runs.
		int requestedOrientation = context.getResources().getConfiguration().orientation;
		boolean delay = false; 

		if (orientation == OrientationMode.PORTRAIT) {
			if (requestedOrientation != Configuration.ORIENTATION_PORTRAIT) {
				delay = true;
			}
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (orientation == OrientationMode.LANDSCAPE) {
			if (requestedOrientation != Configuration.ORIENTATION_LANDSCAPE) {
				delay = true;
			}
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		layout.attachToWindow(requestedOrientation);
		
		// create setup and call callback - it is up to them to 
		// call ShowcaseSetup.build() to execute everything 
		final ShowcaseSetup setup = new ShowcaseSetup(context, layout);
		
		// The callback is posted to the layout's handler and runs after
		// ShowcaseDefaults.delayMillis, which gives the orientation change time to apply.
		if (delay) {
			// schedule user callback to be executed after 
			// orientation has been set
			layout.postDelayed(new ShowRunnable(this, callback, setup), ShowcaseDefaults.delayMillis);
		} else {
			// Exceptions from the callback are swallowed, so a throwing listener leaves the layout
			// attached but never built or shown.
			try {
				// invoke callback now
				callback.onReady(setup);
			} catch (Throwable err) { }
		}
	}
	
}
