package com.syviria.mobikid.plugin.step;

import android.app.Activity;

/**
 * One row of the settings list. run() is its action on a tap, getState() the string resource of its
 * title, and getType() picks the row layout: 1 icon, 2 checkbox, 3 icon with divider, 4 multiline
 * text.
 */
public abstract class Step {

    /**
     * Public because the dialog listeners of the items read them directly.
     */
    public Activity activity;
    public StepListener listener;

    public Step(Activity activity) {
        this.activity = activity;
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    public abstract void run();

    public abstract int getState();

    public abstract int getType();
}
