package com.syviria.mobikid.plugin.step;

import android.app.Activity;

/**
 * Read-only multiline row: getText() replaces the title. A tap does nothing.
 */
public abstract class TextStep extends Step {

    public TextStep(Activity activity) {
        super(activity);
    }

    public abstract String getText();

    @Override
    public void run() {
    }

    @Override
    public int getType() {
        return 4;
    }
}
