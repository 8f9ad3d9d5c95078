/*
 * Refreshes the whole settings list when a step reports completion, by calling
 * notifyDataSetChanged on the fragment's current recycler adapter.
 */
package com.syviria.mobikid.settings.screen;

import com.syviria.mobikid.plugin.step.StepListener;

/**
 * Listener for recycler view update
 */
final class AdapterRefreshListener implements StepListener {
    private SettingsFragment fragment;

    AdapterRefreshListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStepDone() {
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
