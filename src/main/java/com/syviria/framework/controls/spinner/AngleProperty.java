/*
 * Exposes a spinner drawable's angle as an android.util.Property, so an ObjectAnimator reads it
 * through getAngle and writes it through setAngle, which redraws; the drawable argument is not
 * kept.
 */
package com.syviria.framework.controls.spinner;

import android.util.Property;

final class AngleProperty
	extends
		Property<AnimatorSpinnerDrawable, Float>
{

	AngleProperty(AnimatorSpinnerDrawable drawable, Class<Float> type, String name)	{ super(type, name); }
	
	@Override
	public final Float	get(AnimatorSpinnerDrawable object)				{ return object.getAngle(); }

	@Override
	public final boolean	isReadOnly()									{ return false; }

	@Override
	public final void	set(AnimatorSpinnerDrawable object, Float value)	{ object.setAngle(value.floatValue()); }
	
}
