/*
 * Turns a step's result into hint changes: true hides the hint and runs the step callback, which
 * can advance the hub, while false shows the not-done hint.
 */
package com.syviria.mobikid.configs.hub.view;

import com.syviria.mobikid.configs.StepStateCallback;

final class StepStateListener implements StepStateCallback {
    private StepView owner;

    StepStateListener(StepView stepView) {
        this.owner = stepView;
    }

    @Override
    public final void onResult(boolean bl) {
        if (bl) {
            this.owner.hideErrorHint();
            return;
        }
        this.owner.showErrorHint();
    }
}
