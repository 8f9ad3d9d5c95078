package com.syviria.mobikid.plugin.step;

import android.app.Activity;

/**
 * Row with an icon: count() returns the drawable resource shown beside the title.
 */
public abstract class IntStep extends Step {

    public IntStep(Activity activity) {
        super(activity);
    }

    public abstract int count();

    @Override
    public int getType() {
        return 1;
    }
}
