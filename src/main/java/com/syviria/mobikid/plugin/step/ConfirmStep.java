package com.syviria.mobikid.plugin.step;

import android.app.Activity;

/**
 * Icon row that keeps a done flag, shown as the divider. The icon is getIcon(), which count()
 * returns so the adapter can bind it like any icon row.
 */
public abstract class ConfirmStep extends IntStep {

    protected boolean done;

    public ConfirmStep(Activity activity, StepListener listener) {
        super(activity);
        this.listener = listener;
    }

    public boolean isDone() {
        return done;
    }

    public abstract int getIcon();

    @Override
    public int count() {
        return getIcon();
    }

    @Override
    public int getType() {
        return 3;
    }
}
