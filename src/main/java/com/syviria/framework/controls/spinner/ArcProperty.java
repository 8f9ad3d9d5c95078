/*
 * Exposes a spinner drawable's arc as an android.util.Property, so the sweep ObjectAnimator reads
 * it through getArc and writes it through setArc, which redraws; the drawable argument is not
 * kept.
 */
package com.syviria.framework.controls.spinner;

import android.util.Property;

final
    class ArcProperty
    extends
    Property<AnimatorSpinnerDrawable, Float>
{

    ArcProperty(AnimatorSpinnerDrawable drawable, Class<Float> type, String name)	{ super(type, name); }

    @Override
    public final Float	get(AnimatorSpinnerDrawable object)				{ return object.getArc(); }

    @Override
    public final boolean	isReadOnly()									{ return false; }

    @Override
    public final void	set(AnimatorSpinnerDrawable object, Float value)	{ object.setArc(value.floatValue()); }

}
