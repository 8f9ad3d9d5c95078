/*
 * Takes the view's background drawable away from View at construction and paints it itself, so
 * that a rounded bubble can be drawn between that background and the text. setFrame marks the
 * background bounds stale, and draw resizes the background only when they are stale. The attach
 * and detach hooks, drawableStateChanged and verifyDrawable keep the removed drawable wired to the
 * view for state changes and invalidation.
 */
package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syviria.mobikid.R;

/**
 * TextView that draws a bubble behind the text.
 */
public class BubbleTextView extends TextView {
    /**
     * The background that initialize removed from View; from then on this class is the only place
     * that draws it.
     */
    private Drawable backgroundDrawable;
    /**
     * Set by setFrame when the frame moves or resizes, and cleared by draw after the background
     * has been resized.
     */
    private boolean boundsDirty;

    /**
     * Reused on every draw so that drawing allocates nothing.
     */
    private final RectF bubbleRect = new RectF();
    private Paint bubblePaint;
    /**
     * The corner radius and the two paddings are in pixels, scaled from dp in initialize.
     */
    private float cornerRadius;
    private float horizontalPadding;
    private float verticalPadding;

    public BubbleTextView(Context context) {
        super(context);
        initialize();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setFocusable(true);

        // The background is cleared from View so that TextView's own draw does not paint it a
        // second time.
        backgroundDrawable = getBackground();
        setBackgroundResource(0);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(ContextCompat.getColor(getContext(), R.color.g_theme_primaryColor_textOverlay));

        // For example, at density 2.0 this gives a radius of 16 px, a horizontal padding of 10 px
        // and a vertical padding of 2 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        cornerRadius = 8.0f * scale;
        horizontalPadding = 5.0f * scale;
        verticalPadding = 1.0f * scale;
    }

    @Override
    public void draw(Canvas canvas) {
        final Drawable background = backgroundDrawable;
        if (background != null) {
            final int scrollX = super.getScrollX();
            final int scrollY = super.getScrollY();

            if (boundsDirty) {
                background.setBounds(0, 0, super.getRight() - super.getLeft(), super.getBottom() - super.getTop());
                boundsDirty = false;
            }

            // The OR is zero only when both scroll offsets are zero. Otherwise the canvas is
            // shifted by the scroll so the background stays fixed to the view, then shifted back
            // so the bubble and text are unaffected.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        final Layout layout = getLayout();
        final RectF bubbleRect = this.bubbleRect;
        final int left = getCompoundPaddingLeft();
        final int top = getExtendedPaddingTop();

        // For example, with a left padding of 4, the first line spanning 10 to 90, a horizontal
        // padding of 10 and a width of 100, left = 4 + 10 - 10 = 4 and right = min(104, 100) =
        // 100.
        bubbleRect.set(left + layout.getLineLeft(0) - horizontalPadding, layout.getLineTop(0) +
                top - verticalPadding, Math.min(left + layout.getLineRight(0) + horizontalPadding,
                super.getScrollX() + super.getRight() - super.getLeft()),
                layout.getLineBottom(0) + top + verticalPadding);
        // Drawn before super.draw so the text lands on top of the bubble.
        canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);

        super.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        // View no longer owns this drawable, so pressed and focused states have to be forwarded
        // here by hand.
        final Drawable background = backgroundDrawable;
        if (background != null && background.isStateful()) {
            background.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backgroundDrawable != null) {
            // Lets invalidateSelf on the drawable redraw this view.
            backgroundDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundDrawable != null) {
            // Cleared on detach so the drawable no longer holds a reference to the detached view.
            backgroundDrawable.setCallback(null);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Compared before super.setFrame updates the edges; unchanged edges leave the bounds as
        // they are.
        if(super.getLeft() != l || super.getRight() != r || super.getTop() != t || super.getBottom() != b) {
            boundsDirty = true;
        }

        return super.setFrame(l, t, r, b);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations coming from the removed background would be ignored.
        return who == backgroundDrawable || super.verifyDrawable(who);
    }
}
