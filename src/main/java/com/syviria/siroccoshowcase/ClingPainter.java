package com.syviria.siroccoshowcase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;

/**
 * Draws one ring per target into the shared overlay bitmap: a partly opaque outer circle with a
 * fully transparent hole in the middle.
 */
final class ClingPainter implements Cling, Disposable {
	
	private static boolean initialized = false;
	
	private float outerDimen;
	private float innerDimen;
	private float outerRadius;
	private float innerRadius;

	private Paint paint;
	private boolean disposed;
	private int clingColor;
	private int highlightColor;
	private boolean highlighted;
	
	private int padding;
	private boolean allowBigViews;
	
	/**
	 * Creates a new ClingPainter with the specified context.
	 * @param context
	 */
	public ClingPainter(Context context) {
		// SRC mode writes the paint's pixels, including alpha, instead of blending them, so a
		// circle drawn at alpha 0 clears the background to transparent.
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
		final Paint paintDraw = paint = new Paint();
		// setClingColor overwrites this color, and drawCling sets the alpha for each circle.
		paintDraw.setColor(0xFFFF0000);
		paintDraw.setAlpha(0);
		paintDraw.setXfermode(xfermode);
		paintDraw.setAntiAlias(true);
		
		// initialize cling size
		this.outerDimen = context.getResources().getDimension(R.dimen.ShowCase_OuterRadius);
		this.innerDimen = context.getResources().getDimension(R.dimen.ShowCase_InnerRadius);
	}
	
	@Override
	public final float getRadius() {
		return innerRadius;
	}
	
	@Override
	public final Path drawCling(final Bitmap bitmap, float cX, float cY, Path[] rendered) {
		if (!disposed) {
			
			Path result = null;
			
			try {
				// use bitmap canvas
				Canvas buffer = new Canvas(bitmap);
				
				// exclude the other clings' paths from drawing
				for (Path other : rendered) {
					if (other != null) {
						buffer.clipPath(other, Region.Op.DIFFERENCE);
					}
				}
				
				// draw items onto bitmap canvas
				this.paint.setAlpha(ShowcaseDefaults.alpha);
				buffer.drawCircle(cX, cY, outerRadius, this.paint);
				this.paint.setAlpha(0);
				buffer.drawCircle(cX, cY, innerRadius, this.paint);
				
				// return path for this object
				result = new Path();
				result.addCircle(cX, cY, outerRadius - 0.01F, Path.Direction.CW);
				
			} catch (Throwable err) { 
				// error drawing item
			}
			
			// Null after any drawing error. The caller stores it in the clip array, where null
			// entries are skipped.
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * Sets the cling color
	 * @param newClingColor
	 */
	public final void setClingColor(int newClingColor) {
		if (!disposed) {
			
			try {
				this.clingColor = newClingColor;
				this.paint.setColor(this.clingColor);
			} catch (Throwable err) { }
		}
	}
	
	@Override
	public final void update(int targetWidth, int targetHeight, boolean allowUnlimited) {
		// Example with allowBigViews on, innerDimen 40 and padding 8: a 200x100 target gives
		// sizeMax 100. The unlimited radius is then 108; otherwise it is min(48, 108) = 48. With
		// outerDimen 60, the outer radius is inner + 20.
		if (disposed) return;
		
		float innerDimen = this.innerDimen;
		boolean allowBigViews = this.allowBigViews;
		int padding = this.padding;
		float radius;
	    
		if (!allowBigViews) {
			// fixed size cling
			radius = padding + innerDimen;
		} else {
			int sizeMax = Math.max(targetWidth / 2, targetHeight / 2);
			
			// The sentinel forces the Math.min branch of the choice below.
			if (sizeMax <= 0) {
				// no usable target size
				sizeMax = Integer.MAX_VALUE;
			}
			
			// fit the target, or clip to the inner dimension
			radius = sizeMax != Integer.MAX_VALUE && allowUnlimited
					? sizeMax + padding
					: Math.min(padding + innerDimen, (float) sizeMax + padding);
		}
		
		// set the inner and outer radius
		innerRadius = radius;
		outerRadius = innerRadius + (outerDimen - this.innerDimen);
	}
	
	/**
	 * Sets whether the cling radius is based on the target's dimensions.
	 * 
	 * @param allowMegas
	 */
	public final void setAllowBigViews(boolean allowMegas) {
		this.allowBigViews = allowMegas;
	}
	
	@Override
	public final void dispose() {
		// After disposal, drawCling, update and the color setters do nothing, and drawCling
		// returns null.
		this.disposed = true;
		this.paint = null;
	}
	
	/**
	 * Sets the cling highlight color
	 * @param highlightColor
	 */
	public final void setHighlightColor(int highlightColor) {
		if (!disposed) {
			this.highlightColor = highlightColor;
		}
	}

	@Override
	public final void setHighlighted(boolean flag) {
		if (!disposed) {
			this.highlighted = flag;
			
			// update paint color
			try {
				// Unhighlighting restores the stored cling color. setHighlightColor alone does not
				// repaint.
				if (this.highlighted) {
					this.paint.setColor(this.highlightColor);
				} else {
					this.paint.setColor(this.clingColor);
				}
				
			} catch (Throwable err) { 
				// just in case
			}
		}
	}

	@Override
	public final float getOuterRadius() {
		return outerRadius;
	}
	
	/**
	 * Sets the circular padding for this cling painter
	 * @param padding
	 */
	public final void setPadding(int padding) {
		this.padding = padding;
	}

	@Override
	public final boolean isHighlighted() {
		return highlighted;
	}
}
