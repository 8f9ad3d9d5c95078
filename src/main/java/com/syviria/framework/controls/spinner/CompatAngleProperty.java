/*
 * Exposes the compatibility spinner drawable's angle as a nineoldandroids Property for its
 * rotation animator, reading through getAngle and writing through setAngle, which redraws.
 */
package com.syviria.framework.controls.spinner;

import com.nineoldandroids.util.Property;

final
	class CompatAngleProperty
		extends		Property<CompatSpinnerDrawable, Float>
{
	
	CompatAngleProperty(CompatSpinnerDrawable drawable, Class<Float> type, String name)	{ super(type, name); }
	
	@Override
	public final Float	get(CompatSpinnerDrawable drawable)					{ return drawable.getAngle(); }
	
	@Override
	public final void	set(CompatSpinnerDrawable drawable, Float value)		{ drawable.setAngle(value.floatValue()); }
	
}
