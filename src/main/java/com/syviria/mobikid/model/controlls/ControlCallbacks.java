/*
 * Callbacks through which a control reports its busy and active state, lifecycle, enablement,
 * readiness and timestamped events.
 */
package com.syviria.mobikid.model.controlls;

public interface ControlCallbacks {

    boolean isBusy();
    boolean isActive();
    void onStart();
    void onStop();
    void onHide();
    void onEnabledChanged(boolean enabled);
    void onReady();
    void onEvent(int kind, String param, long timestamp);

}
