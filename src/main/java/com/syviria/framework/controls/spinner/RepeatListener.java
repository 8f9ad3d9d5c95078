/*
 * Listens to the framework sweep animator and calls toggleDirection on each repeat, so the arc
 * switches between growing and shrinking and the rotation offset moves on by 60 degrees; the other
 * callbacks do nothing.
 */
package com.syviria.framework.controls.spinner;

import android.animation.Animator;

final
    class RepeatListener
    implements Animator.AnimatorListener
{

    RepeatListener(AnimatorSpinnerDrawable drawable)
    {
        this.spinner	= drawable;
    }
    private	AnimatorSpinnerDrawable	spinner;


    @Override
    public	final	void	onAnimationCancel(Animator animation)	{}


    @Override
    public	final	void	onAnimationEnd(Animator animation)		{}


    @Override
    public	final	void	onAnimationRepeat(Animator animation)	{ spinner.toggleDirection(); }


    @Override
    public	final	void	onAnimationStart(Animator animation)	{}

}
