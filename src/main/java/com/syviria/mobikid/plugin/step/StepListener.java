package com.syviria.mobikid.plugin.step;

/**
 * Told when a step has changed what its row shows, so the list can redraw.
 */
public interface StepListener {
    void onStepDone();
}
