package com.syviria.mobikidbrowser.view.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import org.mozilla.gecko.GeckoView;

/**
 * Pull-to-refresh around the GeckoView: the pull starts only while the page cannot scroll up.
 */
public class MobikidSwipeRefreshLayout extends SwipeRefreshLayout {
    private GeckoView geckoView;

    public MobikidSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MobikidSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setGeckoView(GeckoView geckoView) {
        this.geckoView = geckoView;
    }

    @Override
    public boolean canChildScrollUp() {
        return geckoView != null ? geckoView.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
