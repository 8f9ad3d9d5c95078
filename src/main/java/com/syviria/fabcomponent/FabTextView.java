/*
 * A clickable TextView whose background comes from a styled attribute and which reports
 * pressed-state changes to a FabPressListener as text presses.
 */
package com.syviria.fabcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Clickable TextView that reports its pressed state changes to a listener.
 */
final class FabTextView extends TextView {

  private FabPressListener listener;

  private static boolean debug = false;

  public FabTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    setClickable(true);

    // Read theme
    if (attrs != null) {
      final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FabText_stylable);
      try {
        // Falls back to fab_textbackground when the attribute is absent; without attrs no
        // background is set here, and any error is swallowed before the array is recycled.
        setBackgroundResource(attributes.getResourceId(R.styleable.FabText_stylable_TextBackground, R.drawable.fab_textbackground));
      } catch (final Throwable e) {
        // Ignore
      }
      attributes.recycle();
    }
  }

  public final void setListener(final FabPressListener listener) {
    this.listener = listener;
  }

  /**
   * Marks the text highlighted pressed state.
   */
  public final void setPressedInternal(final boolean pressed, final boolean notify) {
    // Uses the TextView version directly since this class's setPressed routes back here; notify
    // false sets the state without reporting it.
    super.setPressed(pressed);
    if (notify && listener != null) {
      try {
        listener.onTextPressChanged(pressed);
      } catch (final Throwable e) {
        // Suppress any error from outside
      }
    }
  }

  @Override
  public final void setPressed(final boolean pressed) { this.setPressedInternal(pressed, true); }

}
