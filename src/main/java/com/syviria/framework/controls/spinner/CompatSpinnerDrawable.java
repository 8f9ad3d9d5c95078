/*
 * Runs the same spinner animation as the framework version but on nineoldandroids animators, and
 * MaterialSpinner uses it below API 14. The angle turns linearly from 0 to 360 every 2000 ms, and
 * the arc runs to 300 every 600 ms while slowing down; both repeat forever. Each repeat of the arc
 * animator calls CompatRepeatListener, which toggles direction in the base class. onStart starts
 * both animators and onStop cancels both.
 */
package com.syviria.framework.controls.spinner;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

final
	class CompatSpinnerDrawable
		extends AbstractSpinnerDrawable
{
	
	private	ObjectAnimator				rotationAnimator;
	private	Property<CompatSpinnerDrawable, Float>	angleProperty;
	
	private	ObjectAnimator				sweepAnimator;
	private	Property<CompatSpinnerDrawable, Float>	arcProperty;
	
	
	public	CompatSpinnerDrawable(int color, float borderWidth)
	{
		super(color, borderWidth);
	}
	
	
	@Override
	protected	void	onStart()
	{
		sweepAnimator.start();
		rotationAnimator.start();
	}
	
	
	@Override
	protected	void	onStop()
	{
		sweepAnimator.cancel();
		rotationAnimator.cancel();
	}
	
	
	@Override
	protected	void	initAnimators()
	{
		angleProperty	= new CompatAngleProperty(this, Float.class, "angle");
		arcProperty		= new CompatArcProperty(this, Float.class, "arc");
		
		rotationAnimator	= ObjectAnimator.ofFloat(this, angleProperty, 360f);
		rotationAnimator.setInterpolator(linearInterpolator);
		rotationAnimator.setDuration(2000);
		rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
		rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		
		sweepAnimator	= ObjectAnimator.ofFloat(this, arcProperty, 300f);
		
		sweepAnimator.setInterpolator(decelerateInterpolator);
		sweepAnimator.setDuration(600);
		sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
		sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		sweepAnimator.addListener(new	CompatRepeatListener(this));
		
	}


}
