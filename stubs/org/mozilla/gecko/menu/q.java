/* Stand-in for the Gecko engine's menu item row with a submenu (org.mozilla.gecko.menu.q): a title text and a
   submenu indicator, each with its own click listener. */
package org.mozilla.gecko.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class q extends LinearLayout {
    private TextView titleView;
    private TextView indicatorView;

    public q(Context context) {
        super(context);
        init(context);
    }

    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        indicatorView = new TextView(context);
        indicatorView.setText("\u203a");
        indicatorView.setVisibility(View.GONE);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubMenuIndicator(boolean show) {
        indicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Sets the listener of a click on the item. */
    public void setMenuItemClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** Sets the listener of a click on the submenu indicator. */
    public void a(View.OnClickListener listener) {
        indicatorView.setOnClickListener(listener);
    }
}
