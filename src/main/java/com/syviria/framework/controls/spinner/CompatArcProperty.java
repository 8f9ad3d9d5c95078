/*
 * Exposes the compatibility spinner drawable's arc as a nineoldandroids Property for its sweep
 * animator, reading through getArc and writing through setArc, which redraws.
 */
package com.syviria.framework.controls.spinner;

import com.nineoldandroids.util.Property;

final
	class CompatArcProperty
		extends		Property<CompatSpinnerDrawable, Float>
{
	
	CompatArcProperty(CompatSpinnerDrawable drawable, Class<Float> type, String name)	{ super(type, name); }
	
	@Override
	public final Float	get(CompatSpinnerDrawable drawable)				{ return drawable.getArc(); }
	
	@Override
	public final void	set(CompatSpinnerDrawable drawable, Float value)	{ drawable.setArc(value.floatValue()); }
	
}
