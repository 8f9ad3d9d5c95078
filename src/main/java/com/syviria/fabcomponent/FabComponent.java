package com.syviria.fabcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable floating button menu. The {@link FabButton}s given in the layout are kept hidden above
 * a big main button; a tap on the main button expands them (they fade and grow in) or collapses
 * them. A click on a button goes to the click listener and to every added listener with the
 * button's id. A component without visible buttons reports a tap on the main button itself.
 */
public final class FabComponent extends LinearLayout {

  private static final int ANIMATION_DURATION = 200;
  private static final int ANIMATION_STAGGER = 50;

  /** Guards state, which the animation listeners read. */
  final Object lock = new Object();
  /** 1 = collapsed or collapsing (buttons hidden), 2 = expanded, 3 = expanding. */
  int state = 1;
  /** The layout holding the buttons; it is shown and hidden with the animations. */
  View animatedView;

  private final List<FabButton> buttons = new ArrayList<FabButton>();
  private final FabButton2 mainButton;
  private FabClickListener fabClickListener;
  /** The added listeners by their id; a listener added with an id in use replaces the former one. */
  private final SparseArray<FabClickListener> listeners = new SparseArray<FabClickListener>();
  /** True while the buttons grow in: their clicks are ignored until then. */
  private boolean animating;
  /**
   * With a single visible button, a tap on the main button acts on that button and a long click
   * expands. There is no attribute for it (IfOneButtonLongClickAsExpand), so it is off.
   */
  private boolean oneButtonLongClickAsExpand = false;

  public FabComponent(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.END);

    final LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(VERTICAL);
    layout.setGravity(Gravity.END);
    layout.setVisibility(View.INVISIBLE);
    this.animatedView = layout;

    this.mainButton = new FabButton2(context, null, 0);
    this.mainButton.setBig(true);
    this.mainButton.setImageResource(android.R.drawable.ic_input_add);
    this.mainButton.setOnClickListener(new FabComponentClickListener(this));
    this.mainButton.setOnLongClickListener(new FabComponentLongClickListener(this));
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    // The buttons of the layout move into the animated layout, above the main button
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      if (child instanceof FabButton) { this.buttons.add((FabButton) child); }
    }
    removeAllViews();
    final LinearLayout layout = (LinearLayout) this.animatedView;
    for (final FabButton button : this.buttons) {
      button.setClickListener(new FabButtonClickListener(this, button));
      layout.addView(button);
    }
    addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(this.mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /** The menu buttons, in layout order. */
  public final List<FabButton> getButtons() { return this.buttons; }

  /** The main button, which expands and collapses the menu. */
  public final View getMainButtonView() { return this.mainButton; }

  /** Shows or hides (GONE) the component with its main button. */
  public final void setVisibility(final boolean visible) {
    final int visibility = visible ? View.VISIBLE : View.GONE;
    this.mainButton.setVisibility(visibility);
    setVisibility(visibility);
  }

  /** Sets the click listener, called before the added listeners. */
  public final void setFabClickListener(final FabClickListener listener) { this.fabClickListener = listener; }

  /** Adds a click listener, replacing the one added with the same id. */
  public final void addListener(final FabClickListener listener) { this.listeners.put(listener.getId2(), listener); }

  /** Hides the buttons. */
  public final void collapse() {
    synchronized (this.lock) {
      if (this.state == 1) { return; }
      this.state = 1;
    }
    setAnimating(false);
    if (!isShown()) {
      // No animation runs on a view that is not shown
      this.animatedView.clearAnimation();
      this.animatedView.setVisibility(View.INVISIBLE);
      return;
    }
    final Animation animation = new AlphaAnimation(1f, 0f);
    animation.setDuration(ANIMATION_DURATION);
    animation.setAnimationListener(new FabComponentHideListener(this));
    this.animatedView.startAnimation(animation);
  }

  /** Shows the buttons: the layout fades in while the buttons grow in, the lowest first. */
  private void expand() {
    synchronized (this.lock) {
      if (this.state != 1) { return; }
      this.state = 3;
    }
    this.animatedView.setVisibility(View.VISIBLE);
    int offset = 0;
    for (int i = this.buttons.size() - 1; i >= 0; i--) {
      final FabButton button = this.buttons.get(i);
      if (button.getVisibility() == View.VISIBLE) {
        final Animation grow = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                                                  Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(ANIMATION_DURATION);
        grow.setStartOffset(offset);
        grow.setAnimationListener(new FabButtonAnimationListener(button));
        button.startAnimation(grow);
        offset += ANIMATION_STAGGER;
      }
    }
    final Animation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(ANIMATION_DURATION + offset);
    animation.setAnimationListener(new FabComponentShowListener(this));
    this.animatedView.startAnimation(animation);
  }

  /** The visible menu buttons. */
  private List<FabButton> getVisibleButtons() {
    final List<FabButton> visible = new ArrayList<FabButton>();
    for (final FabButton button : this.buttons) {
      if (button.getVisibility() == View.VISIBLE) { visible.add(button); }
    }
    return visible;
  }

  /** A tap on the main button. */
  final void handleClick() {
    final List<FabButton> visible = getVisibleButtons();
    final boolean collapsed;
    synchronized (this.lock) { collapsed = this.state == 1; }
    if (visible.isEmpty()) {
      notifyListeners(null, getId());
    } else if (visible.size() == 1 && this.oneButtonLongClickAsExpand && collapsed) {
      notifyListeners(visible.get(0), visible.get(0).getId());
    } else if (collapsed) {
      expand();
    } else {
      collapse();
    }
  }

  /** A long click on the main button: expands or collapses a single button, if so set. */
  final boolean handleLongClick() {
    if (!this.oneButtonLongClickAsExpand || getVisibleButtons().size() != 1) { return false; }
    final boolean collapsed;
    synchronized (this.lock) { collapsed = this.state == 1; }
    if (collapsed) { expand(); } else { collapse(); }
    return true;
  }

  /** A click on a menu button. */
  final void handleButtonClick(final FabButton button) {
    if (this.animating) { return; }
    notifyListeners(button, button.getId());
  }

  private void notifyListeners(final FabButton button, final int id) {
    // A listener may add listeners while it runs, so they are called from a copy
    final List<FabClickListener> called = new ArrayList<FabClickListener>();
    if (this.fabClickListener != null) { called.add(this.fabClickListener); }
    for (int i = this.listeners.size() - 1; i >= 0; i--) { called.add(this.listeners.valueAt(i)); }
    for (final FabClickListener listener : called) { listener.onButtonAction(this, button, id); }
  }

  final void setAnimating(final boolean animating) { this.animating = animating; }

  /** The expanding animation has ended. */
  final void completeAnimation() {
    synchronized (this.lock) {
      if (this.state == 3) { this.state = 2; }
    }
    setAnimating(false);
  }

}
