/*
 * An ImageButton that paints a solid circle as its background, optionally over a shadow drawable
 * and wrapped in a ripple, and measures itself as a fixed square. The constructor loads default
 * colors and sizes from resources, lets styled attributes override them, then calls
 * updateBackground, which builds one shape per state through createShape. setBig switches between
 * the normal and big shadow drawables and sizes. Pressed changes pass through setPressedInternal,
 * which can report them to a FabPressListener.
 */
package com.syviria.fabcomponent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton drawing the circular button.
 * It is measured to the normal or big fab size, plus the shadow when the shadow is enabled.
 * <p/>
 * We use CENTER transform so the image will always be centered inside the circle.
 */
final class FabButton2 extends ImageButton implements FabStateListener {

  /**
   * Null until setListener is called; while null, pressed changes are not reported.
   */
  private FabPressListener listener;

  private int colorDisabled;
  private int colorNormal;
  private int colorPressed;
  private int colorRipple;
  /**
   * Pixel size used both as the circle's inset inside the shadow layer and as extra width in
   * onMeasure.
   */
  private int shadowSize;

  private boolean big;
  private boolean rippleEnabled;
  private boolean shadowEnabled;

  private static boolean debug = false;

  public FabButton2(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);

    // Sets the default colors and shadow size
    this.colorDisabled = this.getResources().getColor(R.color.ColorFabDisabled);
    this.colorNormal = this.getResources().getColor(R.color.ColorFabNormal);
    this.colorPressed = this.getResources().getColor(R.color.ColorFabPressed);
    this.colorRipple = this.getResources().getColor(R.color.ColorFabRipple);
    this.shadowSize = this.getResources().getDimensionPixelSize(R.dimen.fab_shadow_size);
    // Defaults are no ripple and shadow on; the styled attributes below may change both before the
    // background is built.
    this.rippleEnabled = false;
    this.shadowEnabled = true;

    setScaleType(ScaleType.CENTER);
    setClickable(true);
    setFocusable(true);

    // Read theme
    if (attrs != null) {
      // Each getter falls back to the value already in the field, so absent attributes keep the
      // resource defaults; if a call throws, later fields keep their defaults and the array is
      // still recycled.
      final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FabCircleButton_stylable,
                                                                   R.style.FabCircleButtonDefaultStyle, defStyle);
      try {
        this.colorNormal = attributes.getColor(R.styleable.FabCircleButton_stylable_FCB_normal, this.colorNormal);
        this.colorDisabled = attributes.getColor(R.styleable.FabCircleButton_stylable_FCB_disable, this.colorDisabled);
        this.colorPressed = attributes.getColor(R.styleable.FabCircleButton_stylable_FCB_pressed, this.colorPressed);
        this.colorRipple = attributes.getColor(R.styleable.FabCircleButton_stylable_FCB_ripple, this.colorRipple);
        this.rippleEnabled = attributes.getBoolean(R.styleable.FabCircleButton_stylable_FCB_rippleEnabled, this.rippleEnabled);
        this.shadowEnabled = attributes.getBoolean(R.styleable.FabCircleButton_stylable_FCB_shadowEnabled, this.shadowEnabled);
        final int resId = attributes.getResourceId(R.styleable.FabCircleButton_stylable_FCB_icon, 0);
        this.setImageResource(resId);
      } catch (final Throwable e) {
        // Ignore
      }
      finally { attributes.recycle(); }
    }

    // Creates the background
    updateBackground();
  }

  /**
   * Creates the background shape for different circle colors
   */
  private Drawable createShape(final int color) {
    final Drawable circle;
    final OvalShape oval = new OvalShape();
    final ShapeDrawable ovalShape = new ShapeDrawable(oval);
    ovalShape.getPaint().setColor(color);
    if (!shadowEnabled) {
      circle = ovalShape;
    } else {
      // Creates a shadow drawable
      final Drawable shadow = this.getResources().getDrawable(big ? R.drawable.big_fab_shadow
                                                                  : R.drawable.normal_fab_shadow);
      // A missing shadow drawable falls back to the bare oval; otherwise the oval, as layer 1, is
      // inset by shadowSize on every side so the shadow shows around it, e.g. shadowSize 6 in a
      // 62-pixel view leaves a 50-pixel circle.
      if (shadow != null) {
        // Creates a combination of the shadow and the circle
        circle = new LayerDrawable(new Drawable[] { shadow, ovalShape });
        ((LayerDrawable) circle).setLayerInset(1, shadowSize, shadowSize, shadowSize, shadowSize);
      } else { circle = ovalShape; }
    }
    return circle;
  }

  /**
   * Updates the background with the selected colors and size
   */
  private void updateBackground() {
    // Creates the graphics for all states
    final StateListDrawable states = new StateListDrawable();
    // StateListDrawable uses the first entry whose states match, so pressed wins over disabled,
    // and the empty set, which matches anything, has to come last or it would hide the others.
    states.addState(new int[] { android.R.attr.state_pressed }, createShape(colorPressed));
    states.addState(new int[] { -android.R.attr.state_enabled }, createShape(colorDisabled));
    states.addState(new int[] {}, createShape(colorNormal));

    // Adds ripple and sets the new background
    if (SdkVersion.isLollipopOrLater()) {
      if (rippleEnabled) {
        // One empty state set matches every state, so the ripple always uses colorRipple.
        final ColorStateList rippleColors = new ColorStateList(new int[][] { new int[] {} }, new int[] { colorRipple });
        final Drawable intermediary = states;
        this.setBackground(new RippleDrawable(rippleColors, intermediary, null));
      } else { this.setBackground(states); }
    } else { if (SdkVersion.isJellyBeanOrLater()) { this.setBackground(states); } else { this.setBackgroundDrawable(states); } }
  }

  public final void setListener(final FabPressListener listener) { this.listener = listener; }

  /**
   * Defines the normal or big size.
   */
  public final void setBig(final boolean big) {
    // Rebuilds only on a real change, because createShape picks the shadow drawable by big.
    if (big != this.big) {
      this.big = big;
      updateBackground();
    }
  }

  /**
   * Marks the button pressed state
   */
  public final void setPressedInternal(final boolean pressed, final boolean notify) {
    // Calls the ImageButton version directly because this class's setPressed routes back here;
    // notify false lets a caller mirror a state without echoing it to the listener.
    super.setPressed(pressed);
    if (notify && listener != null) {
      try {
        // Listener errors are swallowed so the pressed state already set stays in effect.
        listener.onButtonPressChanged(pressed);
      } catch (final Throwable e) {
        // Supress any error from outside
      }
    }
  }

  @Override
  protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // The parent result is replaced and the measure specs are ignored: the view is a square of the
    // fab size plus shadowSize when the shadow is on, e.g. size 56 and shadow 6 give 62 by 62.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = 0;
    if (shadowEnabled) { width = shadowSize; }
    if (big) { width += this.getResources().getDimensionPixelSize(R.dimen.fab_size_big); } else { width += this.getResources().getDimensionPixelSize(R.dimen.fab_size_normal); }
    setMeasuredDimension(width, width);
  }

  @Override
  public final void setPressed(final boolean pressed) { this.setPressedInternal(pressed, true); }

}
