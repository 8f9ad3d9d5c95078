package com.syviria.mobikidbrowser.view.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.mobikidbrowser.R;

/**
 * A page row of the bookmark and history lists: the page title over its URL, with the mark of the
 * list it belongs to in front of the title.
 */
public class TwoLinePageRowView extends LinearLayout {
    private TextView titleView;
    private TextView urlView;

    public TwoLinePageRowView(Context context) {
        super(context);
        init(context);
    }

    public TwoLinePageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        urlView = new TextView(context);
        urlView.setSingleLine(true);
        urlView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(urlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setType(PageRowType type) {
        int icon = type == PageRowType.BOOKMARK ? R.drawable.ic_add_bookmark : R.drawable.default_favicon;
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public final void update(String title, String url) {
        titleView.setText(title);
        urlView.setText(url);
    }
}
