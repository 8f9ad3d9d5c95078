/*
 * Shows one payment option as a radio button with a label and optional info text, and reports taps
 * by position. initView inflates the row layout into this frame and routes clicks on it to
 * OptionClickListener. That listener passes position to whatever item listener setListener stored.
 * The owner assigns position and listener, and release drops the listener and the child views.
 */
package com.syviria.mobikid.configs.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.controlls.RajdhaniTextView;
import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;
import com.syviria.mobikid.model.controlls.listeners.DebouncedItemClickListener;

public final class PaymentOptionView extends FrameLayout {
  protected DebouncedItemClickListener listener;
  protected int position;
  private RadioButton radioButton;
  private RajdhaniTextView labelText;
  private RajdhaniTextView infoText;
  /**
   * Field initializers run after the super constructor and before initView, so this listener
   * already exists when initView attaches it.
   */
  private DebouncedClickListener clickListener = new OptionClickListener(this);

  public PaymentOptionView(Context context) {
    super(context);
    initView();
  }

  public PaymentOptionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PaymentOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with attachToRoot false and then added with addView, so the row becomes one child
    // of this frame that receives the clicks.
    final View view = inflater.inflate(R.layout.view_payment_option, this, false);
    this.radioButton = view.findViewById(R.id.radio_button);
    this.labelText = view.findViewById(R.id.label_text);
    this.infoText = view.findViewById(R.id.info_text);
    view.setOnClickListener(clickListener);
    addView(view);
  }

  /**
   * After release, getChecked returns false, and setChecked and setLabel do nothing.
   */
  public final void release() {
    this.listener = null;
    this.radioButton = null;
    this.infoText = null;
    this.labelText = null;
  }

  public final boolean getChecked() {
    return this.radioButton != null && this.radioButton.isChecked();
  }

  public final void setChecked(boolean value) {
    if (this.radioButton != null) this.radioButton.setChecked(value);
  }

  /**
   * A null or empty value changes nothing, so earlier text and visibility stay. This method never
   * hides the info text.
   */
  public final void setInfo(String value) {
    if (value != null && !value.isEmpty()) {
      this.infoText.setText(value);
      this.infoText.setVisibility(View.VISIBLE);
    }
  }

  public final void setLabel(String value) {
    if (this.labelText != null) this.labelText.setText(value);
  }

  public final void setListener(DebouncedItemClickListener value) {
    this.listener = value;
  }

  public final void setPosition(int value) {
    this.position = value;
  }
}
