/*
 * Listens to the compatibility drawable's sweep animator and calls toggleDirection on each repeat,
 * so the arc switches between growing and shrinking and the rotation offset moves on; the other
 * callbacks do nothing.
 */
package com.syviria.framework.controls.spinner;

import com.nineoldandroids.animation.Animator;

final
	class CompatRepeatListener
		implements				Animator.AnimatorListener
{
	
	CompatRepeatListener(CompatSpinnerDrawable drawable)
	{
		this.spinner	= drawable;
	}
	private	CompatSpinnerDrawable	spinner;
	
	
	@Override
	public	final	void	onAnimationCancel(Animator animation)	{}


	@Override
	public	final	void	onAnimationEnd(Animator animation)		{}


	@Override
	public	final	void	onAnimationRepeat(Animator animation)	{ spinner.toggleDirection(); }


	@Override
	public	final	void	onAnimationStart(Animator animation)	{}

}
