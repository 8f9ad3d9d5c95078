/*
 * A view that paints an animated spinner drawable over its own area. It uses the
 * framework-animator drawable on API 14 and later and the compatibility one otherwise. The
 * drawable takes its color and stroke width from XML attributes and is sized to the view in
 * onSizeChanged. It runs while the view is visible and stops when the view is hidden or detached.
 */
package com.syviria.framework.controls.spinner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syviria.mobikid.R;

public class MaterialSpinner
	extends View

{

	public MaterialSpinner(Context context)
	{
		super(context);
		init(context, null);
	}


	public MaterialSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}


	public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

    @TargetApi(21)
	public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}


	private void init(Context context, AttributeSet attributes)
	{
		int color = 0xFFFFFFFF;
		// The default stroke is 2 dp turned into pixels and truncated, so it is 3 px at density
		// 1.5.
		int borderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());

		if (attributes != null)
		{
			TypedArray    a       = context.obtainStyledAttributes(attributes, R.styleable.MaterialSpinner);
			// Indexes 0 and 1 are positions in the MaterialSpinner styleable array; the color
			// falls back to opaque white and the width to the 2 dp default.
			color       = a.getColor(0, 0xFFFFFFFF);
			borderWidth = (int)a.getDimension(1, borderWidth);
			a.recycle();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			drawable = new AnimatorSpinnerDrawable(color, borderWidth);
		else
			drawable = new CompatSpinnerDrawable(color, borderWidth);

		// The callback lets invalidateSelf reach this view, and verifyDrawable accepts this
		// drawable so those redraws are carried out.
		drawable.setCallback(this);

		if (getVisibility() == VISIBLE)
			drawable.start();

	}


	private AbstractSpinnerDrawable	drawable;


	@Override
	public void draw(Canvas canvas)
	{
		// The drawable paints first, so anything super.draw adds lands on top of it.
		drawable.draw(canvas);
		super.draw(canvas);
	}


	@Override
	protected	void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(drawable != null)
			drawable.stop();
	}


	@Override
	protected	void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		drawable.setBounds(0, 0, w, h);
	}


	@Override
	protected	void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// start and stop do nothing when the drawable is already in that state, so repeated
		// visibility callbacks change nothing.
		if (visibility == VISIBLE)
			drawable.start();
		else
			drawable.stop();
	}


	public	void setColorSpinner(int color)
	{
		drawable.setColor(color);
	}


	@Override
	protected	boolean verifyDrawable(Drawable who)
	{
		return who == drawable || super.verifyDrawable(who);
	}
		
}
