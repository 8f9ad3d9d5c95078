/*
 * Draws one stroked arc whose position and length come from a subclass's animators. The
 * constructor calls initAnimators, the animators write angle and arc through setAngle and setArc,
 * and each setter invalidates so draw repaints with the new values. toggleDirection flips an
 * expanding flag and advances a rotation offset, and draw uses that flag to pick a growing arc or
 * a shrinking one. start and stop check the running flag and hand off to onStart and onStop.
 */
package com.syviria.framework.controls.spinner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

abstract
	class AbstractSpinnerDrawable
		extends Drawable
			implements Animatable
{
	
	protected	static	final	Interpolator	linearInterpolator		= new LinearInterpolator();
	protected	static	final	Interpolator	decelerateInterpolator	= new DecelerateInterpolator();
	
	private	boolean		expanding;
	private	boolean		running;
	private	float		rotation;
	private	float		angle;
	private	float		arc;
	private	float		strokeWidth;
	private	Paint		paint;
	private	RectF		bounds				= new RectF();
	
	
	public	AbstractSpinnerDrawable(int color, float borderWidth)
	{
		strokeWidth	= borderWidth;
		
		paint	= new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(color);
		
		// This runs before subclass field initializers, so subclasses must assign their animator
		// fields inside initAnimators and give them no initializers, or those initializers would
		// overwrite them.
		initAnimators();

	}
	
	
	public	final	void	setAngle(float angle)
	{
		this.angle	= angle;
		invalidateSelf();
	}
	
	
	public	final	void	setColor(int color)
	{
		paint.setColor(color);
		invalidateSelf();
	}
	
	
	public	final	float	getAngle()
	{
		return	this.angle;
	}

	public	final	void	setArc(float arc)
	{
		this.arc	= arc;
		invalidateSelf();
	}

	public	final	float	getArc()
	{
		return	this.arc;
	}

	
	protected	abstract	void	onStart();
	
	
	public	final	void	toggleDirection()
	{
		this.expanding	= ! this.expanding;
		if (this.expanding)
			this.rotation	= (this.rotation + 60) % 360;
	}
	
	
	@Override
	public		int			getOpacity()				{ return PixelFormat.TRANSPARENT; }
	
	
	@Override
	public		boolean		isRunning() 				{ return running; }


	@Override
	public	void	draw(Canvas canvas)
	{
		try
		{
			float	start	= (this.angle - rotation);
			float	sweep	= arc;
			// Sweep stays between 30 and 330. With angle 90, rotation 0 and arc 100, expanding
			// draws from 90 with sweep 130, while shrinking draws from 190 with sweep 230.
			if (! expanding)
			{
				start += sweep;
				sweep	= ((360 - sweep) - 30);
			}
			else
			{
				sweep	+= 30;
			}
			
			canvas.drawArc(this.bounds, start, sweep, false, this.paint);
		}
		catch (Throwable ignored) {}
	}
	
	
	@Override
	protected	void		onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
			// The bounds are inset by half the stroke plus half a pixel so the stroke stays inside
			// them; a 0..100 box with stroke 4 gives 2.5..97.5.
			this.bounds.left	= bounds.left + strokeWidth / 2f + .5f;
			this.bounds.right	= bounds.right - strokeWidth / 2f - .5f;
			this.bounds.top		= bounds.top + strokeWidth / 2f + .5f;
			this.bounds.bottom	= bounds.bottom - strokeWidth / 2f - .5f;
	}
	
	
	protected	abstract	void	initAnimators();
	
	
	protected	abstract	void	onStop();
	
	
	@Override
	public		void	setAlpha(int alpha)			{ paint.setAlpha(alpha); }
	
	
	@Override
	public		void	setColorFilter(ColorFilter cf)	{ paint.setColorFilter(cf); }
	
	
	@Override
	public	void	start()
	{
		if (! isRunning())
		{
			running = true;
			onStart();
			invalidateSelf();
		}
	}
	
	
	@Override
	public	void	stop()
	{
		if (running)
		{
			running = false;
			onStop();
			invalidateSelf();
		}
	}

}
