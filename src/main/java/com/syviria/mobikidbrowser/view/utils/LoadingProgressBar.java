package com.syviria.mobikidbrowser.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The page load bar under the address: a horizontal bar from 0 to 100 that hides itself once the
 * load reaches 100.
 */
public class LoadingProgressBar extends ProgressBar {

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /**
     * Sets the progress as it is, as when a load starts.
     */
    public final void setProgressInternal(int progress) {
        setProgress(progress);
    }

    /**
     * Follows the load; a complete load hides the bar.
     */
    public final void a(int progress) {
        setProgress(progress);
        if (progress >= getMax()) {
            setVisibility(INVISIBLE);
        }
    }
}
