package com.syviria.siroccoshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for Showcase instances. Can be added to the activity's 
 * decor view, or as a system alert overlay.
 * <p>The Showcase implementation provides special Android style 
 * handling for showing persistent, customizable UI elements 
 * (called <i>clings</i>) above standard Android content.</p> 
 * 
 */
final class ShowcaseLayout extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Showcase, Disposable {
	
	/**
	 * Debug switch (unused). 
	 */
	private static boolean debugEnabled = false;
	
	/**
	 * When null, the layout lives in the activity's decor view, so the context must be an
	 * Activity. Otherwise the layout is added as a system alert window.
	 */
	protected WindowManager windowManager;
	/**
	 * clings and targets are parallel lists: index j of each belongs to the same target. Drawing
	 * and touch handling skip both when their sizes differ.
	 */
	protected List clings;
	protected List targets;
	/**
	 * Holds ShowcaseClingView entries. ShowcaseTextHelper.commit replaces them as a whole.
	 */
	protected List textViews;
	/**
	 * Targets of removed text views are kept here. Only removeClings(true) disposes them.
	 */
	private List recycledTargets;
	
	private int backgroundColor;
	private Bitmap bitmap;
	private Paint bitmapPaint;
	private Object tag;
	private DismissListener dismissListener;
	
	// base colors and settings for the showcase
	private int clingColor;
	private int clingHighlightColor;
	private boolean blockTouches;
	private boolean allowBigViews;
	private int clingPadding;
	
	// end button controls
	private boolean showButton;
	private Button endButton;
	
	// default layouts for display values
	private int titleLayout;
	private int textLayout;
	private boolean useTargetDimensions;
	private boolean allowHighlightCling;
	private boolean anyTouchHide;
	/**
	 * Holds the start timestamp while showing and the elapsed duration after hide. A nonzero value
	 * also stops show() from running again.
	 */
	private long showTime;
	/**
	 * The requested orientation saved before attachToWindow forces a new one. hide() restores it
	 * when the layout is attached to an activity.
	 */
	private int originalOrientation;
	
	/**
	 * Constructs a new ShowcaseLayout object using the given theme. 
	 * @param context
	 */
	protected ShowcaseLayout(Context context) {
		this(context, null, R.style.Showcase);
	}
	
	/**
	 * Constructs a new ShowcaseLayout object with the specified attributes. 
	 * @param context
	 * @param attrs
	 * @param defStyle 
	 */
	protected ShowcaseLayout(Context context, AttributeSet attrs, int defStyle) {
		// attrs is not passed to the superclass; styling comes from defStyle and the theme.
		super(context, null, defStyle);
		this.clings = new ArrayList(); 
		this.targets = new ArrayList();
		this.textViews = new ArrayList();
		this.recycledTargets = new ArrayList();

		// add listener to getWidth/Height of this layout
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);				
		
		// initialize base values
		this.backgroundColor = 0xFF00FFFF;
		this.bitmapPaint = new Paint();

		// setup on touch listener
		this.setOnTouchListener(this);
		
		// LOAD FROM XML AND CONTEXT
		final TypedArray themed = context.getTheme().obtainStyledAttributes(
			null, 
			R.styleable.Showcase,
			R.attr.showcaseStyle,
			defStyle);
			
		// Theme values take precedence; each resource default applies only when its attribute is
		// absent.
		this.backgroundColor = themed.getColor(
			R.styleable.Showcase_sc_BackgroundColor,
			resolveColor(R.color.Color_Showcase_Default_Background));
	
		this.clingColor = themed.getColor(
			R.styleable.Showcase_sc_ClingColor,
			resolveColor(R.color.Color_Showcase_Default_Cling));
			
		this.clingHighlightColor = themed.getColor(
			R.styleable.Showcase_sc_ClingHighlightColor,
			resolveColor(R.color.Color_Showcase_Default_Cling_Highlighted));
	
		this.blockTouches = themed.getBoolean(
			R.styleable.Showcase_sc_BlockTouches,
			true);
	
		this.allowBigViews = themed.getBoolean(
			R.styleable.Showcase_sc_AllowBigViews,
			false);
		
		// Dimension attributes are already in pixels, and the cast drops the fraction.
		this.clingPadding = (int) themed.getDimension(
			R.styleable.Showcase_sc_ClingPadding,
			0f);
		 
		this.showButton = themed.getBoolean(
			R.styleable.Showcase_sc_ShowButton,
			true);
		
		this.titleLayout = themed.getResourceId(
			R.styleable.Showcase_sc_TitleLayout, 
			R.layout.showcase_title_layout);
	
		this.textLayout = themed.getResourceId(
			R.styleable.Showcase_sc_TextLayout, 
			R.layout.showcase_text_layout);
		
		this.useTargetDimensions = themed.getBoolean(
			R.styleable.Showcase_sc_ClingUseTargetDimensions, 
			true);
		
		this.allowHighlightCling = themed.getBoolean(
			R.styleable.Showcase_sc_AllowHighlightCling, 
			false);
		
		this.anyTouchHide = themed.getBoolean(
			R.styleable.Showcase_sc_AnyTouchHide, 
			false);
		
		// setup button values if using end button
		if (this.showButton) {
			if (this.endButton == null) {
				final int layout = themed.getResourceId(
					R.styleable.Showcase_sc_ButtonLayout,
					R.layout.showcase_endbutton_layout);
			
				// create layout
				final LayoutInflater inflater = LayoutInflater.from(this.getContext());
				// The button is attached to this layout, so it is found as a child below and
				// removed by removeAllViews on dispose.
				inflater.inflate(layout, this, true);
		
				// the button
				this.endButton = (Button) this.findViewById(R.id.Showcase_Button_End);
			}
				
			// setup end button
			if (this.endButton != null) {
				// setup default text and background for button
					
				final int style = themed.getResourceId(
					R.styleable.Showcase_sc_ButtonStyle,
					R.style.Showcase_Button);
				
				final int background = themed.getResourceId(
					R.styleable.Showcase_sc_ButtonBackground,
					R.drawable.showcase_button);

				this.endButton.setBackgroundResource(background);
				this.endButton.setTextAppearance(this.getContext(), style);
		
				CharSequence text = themed.getString(R.styleable.Showcase_sc_ButtonText);
				
				// An empty or missing text attribute falls back to the built-in label.
				if (TextUtils.isEmpty(text)) {
					text = this.getContext().getString(R.string.showcase_button_ok);
				}
				
				this.endButton.setText(text);
				// Clicking the end button hides and disposes the showcase.
				this.endButton.setOnClickListener(this);
			}
		}
		
		themed.recycle();
		
		// cannot see initially
		this.setVisibility(View.INVISIBLE);
	}
	
	private final int resolveColor(int colID) {
		return this.getContext().getResources().getColor(colID);
	}
	
	/**
	 * Determines whether this Showcase has valid target positions or not. This 
	 * method is used internally in a lot of routines, so is separated from usage.
	 * @return true if setup has valid targets
	 */
	private boolean hasValidTargets() {
		// Both lists must be non-empty and the same length, because drawing and hit testing pair
		// them by index. For example, 2 targets with 1 cling is invalid.
		return (this.targets.size() > 0) && (this.targets.size() == this.clings.size());
	}
	
	/**
	 * Helper method to recycle the current bitmap, if any.
	 */
	private void recycleBitmap() {
		// recycle previous bitmap if necessary
		if (this.bitmap != null) {
			if (!this.bitmap.isRecycled()) {
				// recycle previous bitmap
				this.bitmap.recycle();
				this.bitmap = null;
			}
		}
		
		// expedient GC call
		System.gc();
	}
	
	/**
	 * Helper method to recycle the existing bitmap and create a new bitmap with the 
	 * current height and width of this layout. Does nothing unless the view is visible.
	 */
	private void ensureBitmap() {
		// Called from show() and on each global layout, so the bitmap follows the measured size.
		// Before the first measure both sizes are zero and no bitmap is created, so dispatchDraw
		// falls back to normal drawing.
		if (this.isShowing()) {
			
			boolean recreate = (this.bitmap == null);
			
			if (!recreate) {
				// if we already have a bitmap, check if it is valid size
				if (this.bitmap != null) {
					// determine if sizes are different (measured = bitmap used to create)
					
					int targetHeight = this.bitmap.getHeight();
					int targetWidth = this.bitmap.getWidth();
					int height = this.getMeasuredHeight(); 
					int width = this.getMeasuredWidth();
					
					// recreate if dimensions differ
					recreate = (height != targetHeight || width != targetWidth);
				} else {
					recreate = true;
				}
			}
			
			if (recreate) {
				// The old bitmap is recycled before the new one is allocated, so two full-size
				// ARGB buffers are never held at once. A 1080x1920 view needs about 8.3 MB for
				// each.
				this.recycleBitmap();

				// make sure we have a valid measured width and height...
				if (this.getMeasuredWidth() > 0 && this.getMeasuredHeight() > 0) {
					// re-create bitmap with current width/height
					this.bitmap = Bitmap.createBitmap(
						this.getMeasuredWidth(), this.getMeasuredHeight(),
						Bitmap.Config.ARGB_8888);
				}
			}
		}
	}
	
	/**
	 * @return true if this layout is visible
	 */
	private boolean isShowing() {
		return this.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public final void hide() {
		// Only a visible showcase is hidden, so a second hide, or a hide before show, does
		// nothing. Disposal happens here, so the layout cannot be shown again.
		final int visibility = this.getVisibility();
		
		if (visibility == View.VISIBLE) {
			// hide the view
			this.setVisibility(View.INVISIBLE);
			
			// stop layout callbacks while still attached to the window's observer
			final ViewTreeObserver observer = this.getViewTreeObserver();
			if (observer.isAlive()) {
				observer.removeGlobalOnLayoutListener(this);
			}
			
			try {
				// Without a window manager the context must be an Activity. A failed cast or
				// removal is swallowed, and disposal still follows.
				if (this.windowManager == null) {
					// remove the layout from the view group and 
					// destroy this view 
					final Activity activity = (Activity) this.getContext();
					
					// restore previous orientation
					activity.setRequestedOrientation(this.originalOrientation);
					
					ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
					decorView.removeView(this);
				} else {
					// remove from window
					this.windowManager.removeViewImmediate(this);
				}
			} catch (Throwable err) { 
				// ignore detach errors
			}

			// update the showtime
			this.showTime = SystemClock.elapsedRealtime() - this.showTime;
			
			// release all resources
			this.dispose();
		}
	}
	
	/**
	 * Attaches this layout to the activity's decor view, or to the window manager 
	 * if one is set, forcing the given screen orientation.
	 * @param screenOrientation the requested screen orientation
	 */
	protected final void attachToWindow(int screenOrientation) {
		// ShowcaseBuilder.show calls this once, before the ready callback. The layout is attached
		// while invisible and appears only when show() is called.
		try {
			// The original orientation is read before the new one is forced, so hide() can restore
			// it. In the window branch, NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches outside the
			// overlay reach the windows beneath.
			if (this.windowManager == null) {
				// attach to activity - will 
				// be visually removed as soon as it is 
				// hidden
				final Activity activity = (Activity) this.getContext();

				// remember the orientation to restore on hide
				this.originalOrientation = activity.getRequestedOrientation();

				// force the screen orientation
				activity.setRequestedOrientation(screenOrientation);
				
				// add to the decor view
				((ViewGroup) ((Activity) this.getContext()).getWindow().getDecorView()).addView(this);
			} else {
				// attach to the window as system dialog
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
	
				// set top gravity to match android default behavior
				params.gravity = Gravity.TOP;
				
				// force orientation
				params.screenOrientation = screenOrientation;
		
				// add for touch handling
				this.windowManager.addView(this, params);
			}
		} catch (Throwable err) { 
			// ignore attach errors
		}
	}
	
	public final void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	@Override
	public final void setShowcaseTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * Removes all text views. Their targets are kept for recycling, unless 
	 * cleanup is set, in which case all recycled targets are disposed. 
	 */
	protected final void removeClings(boolean cleanup) {
		// All text views are always removed and disposed. With cleanup false, their targets are
		// detached first and kept, without duplicates.
		if (this.textViews != null) {
			for (int j = 0, h = this.textViews.size(); j < h; j++) {
				ShowcaseClingView next = (ShowcaseClingView) this.textViews.get(j);
				
				try {
					// purge all views
					this.removeView(next.view);
				} catch (Exception err) { }
				
				if (!cleanup) {
					// import target into recycle - if it isn't already
					if (next.target != null) {
						// contains stops a target shared by a title view and a text view from
						// being kept twice.
						if (!this.recycledTargets.contains(next.target)) {
							this.recycledTargets.add(next.target);
						}
						
						// clear target reference
						next.target = null;
					}
				}
				
				// dispose for gc
				next.dispose();
			}
			
			// clear all views
			this.textViews.clear();
		}
		
		// Only a full cleanup disposes recycled targets, and dispose() is what requests one.
		if (cleanup && recycledTargets != null) {
			// clear all recycled targets
			for (int j = 0, h = recycledTargets.size(); j < h; j++) {
				ShowcaseTarget next = (ShowcaseTarget) recycledTargets.get(j);				
				next.dispose();
			}
			
			// clear recycled list
			recycledTargets.clear();
		}
	}

	@Override
	public final void dispose() {
		// Order: clings, then targets via release(), then text views, children and the bitmap, and
		// only then the dismiss listener, so the listener sees a fully released showcase. Any
		// exception silently ends the sequence, including the notification.
		try {
			// release clings
			if (this.clings != null) {
				
				for (int j = 0, h = this.clings.size(); j < h; j++) {
					Object next = this.clings.get(j);
					
					if (next instanceof Disposable) {
						((Disposable) next).dispose();
					}
				}
				
				this.clings.clear();
			}
			
			if (this.targets != null) {
				for (int j = 0, h = this.targets.size(); j < h; j++) {
					Target next = (Target) this.targets.get(j);
					next.release();
				}
				
				// clear targets
				this.targets.clear();
			}
	
			// remove all text views and clear recycled targets
			this.removeClings(true);
			
			// remove all views that may be remaining
			this.removeAllViews();
			
			this.recycleBitmap();
			
			if (this.dismissListener != null) {
				// call dismiss listener
				this.dismissListener.onDismiss(this);
			}
			
			// Cleared so the listener is notified at most once.
			this.dismissListener = null;
			this.windowManager = null;
		} catch (Throwable err) { 
			// ignore errors while disposing
		}
	}

	@Override
	public final Object getShowcaseTag() {
		return this.tag;
	}

	@Override
	public final long getShowDuration() {
		return this.showTime;
	}
	
	@Override
	protected final void dispatchDraw(Canvas canvas) {
		// Falls back to normal drawing until clings exist and ensureBitmap has produced a bitmap
		// while visible.
		if (this.clings.size() == 0 || this.bitmap == null || !this.isShowing()) {
			super.dispatchDraw(canvas);
			
			return;
		}
		
		// Every frame starts from the background color, so all clings are redrawn from scratch.
		if (this.bitmap != null) {
			// clear the bitmap background to the correct color
			this.bitmap.eraseColor(this.backgroundColor);
		}
		
		// calculate / recalculate clings in bitmap (based on constraints) 
		// (we draw the items onto the bitmap, this method does 
		// not modify bounds on the view)
		// this does NOT affect our text layouts, which are 
		// independently managed.
		if (this.hasValidTargets()) {
			// set bounds of bitmap, draw
			final int h = this.clings.size();
			// Filled in draw order. Each cling clips against the paths already stored, and slots
			// not yet filled are null.
			Path[] clipPaths = new Path[h];

			// based on order in the list
			for (int j = 0; j < h; j++) {
				// get the next target
				Target next = (Target) this.targets.get(j);					

				// get the cling for the target
				Cling c = (Cling) this.clings.get(j);					
				
				Point center = next.getCenter();
				
				// update cling with associated target size
				c.update(next.getHeight(), next.getWidth(), this.allowBigViews);
				
				// draw next cling
				Path p = c.drawCling(this.bitmap, center.x, center.y, clipPaths);

				// add the rendered path
				clipPaths[j] = p;
			}
		}

		// draw bitmap to screen immediately
		canvas.drawBitmap(this.bitmap, 0, 0, this.bitmapPaint);

		// preprocess and configure text views if they are found
		if (this.hasValidTargets()) {
			try {			
				for (int j = 0; j < this.textViews.size(); j++) {
					ShowcaseClingView next = (ShowcaseClingView) this.textViews.get(j);

					// Views with a layout are positioned first and drawn on a later frame.
					// View-less entries are only positioned.
					if (next.hasView()) {
						// has an active view
						if (!next.isReady()) {
							// layout the text layouts cling area
							boolean changed = next.layoutCling(
									this, this.targets, this.clings, this.textViews);

							// When a text view cannot yet be placed, the remaining views wait and
							// a redraw is posted one millisecond later to retry.
							if (!changed) {
								// we failed to position some text elements, 
								// redraw shortly and try again
								this.postDelayed(new InvalidateTask(this), 1);
								break; // give up.
							}
							
						} else if (!next.isDisplayed()) {
							// draw if the view is configured for display
							next.draw(this);
						}
					} else {
						// no associated view
						if (!next.isReady()) {
							// not initialized
							
							next.layoutCling(this, 
								this.targets,
								this.clings,
								this.textViews);								
						}						
					}
				}
			} catch (Throwable err) {
				// ignore errors while laying out text views
			}
		}

		// draw any children on top
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Determines whether dimensions of the target rectangle 
	 * are used to determine cling sizing
	 * @return true if cling size considers target dimensions
	 */
	public final boolean usesTargetDimensions() {
		return this.useTargetDimensions;
	}
	
	@Override
	public final void show() {
		// Runs at most once: showTime is zero only before the first show, and hide() disposes the
		// layout.
		if (this.getVisibility() != View.VISIBLE && this.showTime == 0L) {
			this.setVisibility(View.VISIBLE);
			this.showTime = SystemClock.elapsedRealtime();
			
			// The bitmap must be created after the view turns visible, because ensureBitmap does
			// nothing otherwise.
			this.ensureBitmap();
			
			// redraw
			this.invalidate();
		}
	}
	
	/**
	 * Retrieves value of clingPadding, which is the target area padding in pixels
	 * @return padding in pixels
	 */
	public final int getClingPadding() {
		return this.clingPadding;
	}
	
	/**
	 * Retrieves value of the cling color attribute
	 * @return the cling color
	 */
	public final int getClingColor() {
		return this.clingColor;
	}
	
	public final int getClingHighlightColor() {
		return this.clingHighlightColor;
	}

	/**
	 * Retrieves the resource identifier of the <strong>titleLayout</strong> attribute, 
	 * used as the default title layout for Showcase.
	 *  
	 * @return the title layout resource id
	 */
	public final int getTitleLayout() {
		return this.titleLayout;
	}
	
	/**
	 * Retrieves the resource identifier of the <strong>textLayout</strong> attribute, 
	 * used as the default tooltip text layout for Showcase.
	 *  
	 * @return the text layout resource id
	 */
	public final int getTextLayout() {
		return this.textLayout;
	}

	@Override
	public final void onClick(View v) {
		// hide if anything 
		this.hide();
	}

	@Override
	public final void onGlobalLayout() {
		// Recreates the bitmap when the layout size changes, e.g. after an orientation change.
		if (this.isShowing()) {
			this.ensureBitmap();
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Without an end button, any finger lift hides the showcase before hit testing.
		if (!this.isShowing()) {
			// drop event
			return false;
		} else if (MotionEvent.ACTION_UP == event.getAction() && !this.showButton) {
			// autohide
			this.hide();
			return true;
		}
		
		// Becomes true when the touch lands on a cling. Without blockTouches, that lets the touch
		// through to the content below, while touches elsewhere are consumed.
		boolean result = false;
		
		// get targets and clings
		if (this.hasValidTargets()) {
			
			// process clings to determine result
			final int h = this.clings.size();

			// get the raw x and y coordinates
			final float x = event.getRawX();
			final float y = event.getRawY();
			
			// based on order in the list
			for (int j = 0; j < h; j++) {
				// get the next target
				Target target = (Target) this.targets.get(j);					

				// get the cling for the target
				Cling cling = (Cling) this.clings.get(j);					

				Point center = target.getCenter();
				// The hit area is a square twice the inner radius wide around the center, with
				// edges excluded. For example, center (100, 200) with radius 30 accepts x in (70,
				// 130).
				final float radius = cling.getRadius();
				
				// test the position against the target area
				boolean inside = (x > center.x - radius) && x < center.x + radius
						&& y > center.y - radius && y < center.y + radius;

				// if the event landed on top of a cling
				if (inside) {
					// With highlighting enabled, the touched cling becomes the only highlighted
					// one, and a redraw is posted to show the new color.
					if (this.allowHighlightCling) {
						int selected = -1;
						int h2 = this.clings.size();
						
						for (int k = 0; k < h2; k++) {
							Cling next = (Cling) this.clings.get(k);

							if (next == cling) {
								// update selected
								selected = k;
							} else {
								// unhighlight (if highlighted)
								if (next.isHighlighted()) {
									next.setHighlighted(false);
								}
							}
						}
						
						// highlight now
						cling.setHighlighted(true);

						if (selected >= 0) {
							if (this.dismissListener != null) {
								ShowcaseTextHelper helper = new ShowcaseTextHelper(this);

								try {
									this.targets.get(selected);
								} catch (Throwable err) {
									// ignore
								}
								
								helper.dispose();
							}
						}
						
						this.postDelayed(new InvalidateAction(this), 1);
					}
					
					// Only the first matching cling in list order counts.
					result = true;
					
					// do not keep looking
					break;
				}
			}
		}
		
		// handle result
		if (this.blockTouches) {
			// block touches - hide if configured
			if ((!result || !this.allowHighlightCling) && (MotionEvent.ACTION_UP == event.getAction())) {
				// With blockTouches, every event is consumed. A finger lift hides the showcase
				// only when anyTouchHide is set and the touch either missed every cling or
				// highlighting is off.
				if (this.anyTouchHide) {
					// any touch will hide
					this.hide();
				}
			}
			
			// consume event
			return true;
		}
		
		// let touches on a cling through
		return !result;
	}
	
}
