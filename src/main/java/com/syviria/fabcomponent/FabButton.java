package com.syviria.fabcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One button of the {@link FabComponent} menu: a circle button (FabButton2) with a text label
 * (FabTextView) on its left. Pressing either part shows both pressed, and a click on either is
 * reported to the component with this button's id.
 * <p/>
 * The parts read this view's attributes: android:text gives the label (no text, no label),
 * android:src or FCB_* the circle.
 */
public final class FabButton extends LinearLayout implements FabPressListener {

  private final FabButton2 circle;
  private final FabTextView text;

  public FabButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

    this.text = new FabTextView(context, attrs, 0);
    this.circle = new FabButton2(context, attrs, 0);
    // The attributes gave them this view's id as well
    this.text.setId(View.NO_ID);
    this.circle.setId(View.NO_ID);
    this.text.setListener(this);
    this.circle.setListener(this);
    if (TextUtils.isEmpty(this.text.getText())) { this.text.setVisibility(View.GONE); }

    addView(this.text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(this.circle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * Sets the listener of a click on the circle or on the label.
   */
  final void setClickListener(final View.OnClickListener listener) {
    this.circle.setOnClickListener(listener);
    this.text.setOnClickListener(listener);
  }

  /**
   * Called when the button starts to appear: it shows released.
   */
  final void onAnimationStarted() {
    this.circle.setPressedInternal(false, false);
    this.text.setPressedInternal(false, false);
  }

  @Override
  public final void onTextPressChanged(final boolean pressed) { this.circle.setPressedInternal(pressed, false); }

  @Override
  public final void onButtonPressChanged(final boolean pressed) { this.text.setPressedInternal(pressed, false); }

}
