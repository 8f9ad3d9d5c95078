/*
 * Animates the spinner with framework ObjectAnimators: one turns the angle without end, and the
 * other keeps growing the arc. Each repeat of the arc animator flips the base class's direction
 * through RepeatListener. onStart starts both animators and onStop cancels both.
 */
package com.syviria.framework.controls.spinner;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.util.Property;

@TargetApi(14)
final
    class AnimatorSpinnerDrawable extends AbstractSpinnerDrawable
{

    private    ObjectAnimator            rotationAnimator;
    private    Property<AnimatorSpinnerDrawable, Float>    angleProperty;

    private    ObjectAnimator            sweepAnimator;
    private    Property<AnimatorSpinnerDrawable, Float>    arcProperty;


    public	AnimatorSpinnerDrawable(int color, float borderWidth)
    {
        super(color, borderWidth);
    }


    @Override
    protected	void	onStart()
    {
        rotationAnimator.start();
        sweepAnimator.start();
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
        angleProperty	= new AngleProperty(this, Float.class, "angle");
        arcProperty		= new ArcProperty(this, Float.class, "arc");

        // Given one value, the animator runs from the angle read at start to 360; from 0 that is a
        // full turn every 2000 ms, restarted forever.
        rotationAnimator	= ObjectAnimator.ofFloat(this, angleProperty, 360f);
        rotationAnimator.setInterpolator(linearInterpolator);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The arc runs toward 300 over 600 ms and slows as it goes; the listener toggles direction
        // at each restart, so one cycle grows the arc and the next shrinks it.
        sweepAnimator	= ObjectAnimator.ofFloat(this, arcProperty, 300f);

        sweepAnimator.setInterpolator(decelerateInterpolator);
        sweepAnimator.setDuration(600);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        sweepAnimator.addListener(new	RepeatListener(this));

    }


}
