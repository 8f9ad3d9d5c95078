package com.syviria.mobikid.model.controlls.listeners;

import com.syviria.fabcomponent.FabButton;
import com.syviria.fabcomponent.FabClickListener;
import com.syviria.fabcomponent.FabComponent;

/**
 * FAB listener whose action can be switched off with {@link #suppress()}
 * and switched back on with {@link #unsuppress()}.
 */
public abstract class ToggleableFabListener implements FabClickListener {

    /**
     * Starts unsuppressed, so actions pass until suppress() is called.
     */
    private boolean suppressed = false;

    public abstract void onIndexChanged(int index);

    /**
     * While suppressed, actions are dropped, not queued, so unsuppress() does not replay them.
     */
    @Override
    public final void onButtonAction(FabComponent view, FabButton button, int index) {
        if (!suppressed) {
            onIndexChanged(index);
        }
    }

    public final void suppress() {
        suppressed = true;
    }

    public final void unsuppress() {
        suppressed = false;
    }
}
