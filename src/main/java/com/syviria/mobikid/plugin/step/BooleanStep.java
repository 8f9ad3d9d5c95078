package com.syviria.mobikid.plugin.step;

import android.app.Activity;

/**
 * Row with a checkbox: check() returns the state the box shows.
 */
public abstract class BooleanStep extends Step {

    public BooleanStep(Activity activity) {
        super(activity);
    }

    public abstract boolean check();

    @Override
    public int getType() {
        return 2;
    }
}
