/*
 * Forwards each debounced click from a step's action button to the owning StepView's performStep,
 * where the step's work starts.
 */
package com.syviria.mobikid.configs.hub.view;

import android.view.View;

import com.syviria.mobikid.model.controlls.listeners.DebouncedClickListener;

final class ButtonClickListener extends DebouncedClickListener {
    private StepView owner;

    ButtonClickListener(StepView stepView) {
        this.owner = stepView;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.owner.performStep();
    }
}
