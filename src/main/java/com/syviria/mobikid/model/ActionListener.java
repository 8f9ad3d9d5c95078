package com.syviria.mobikid.model;

/**
 * Events of a running action (an SMS send): onStart when sent, onStop when delivered, onSkip with
 * the failure code, onStep with the SIM status, onPause when not delivered, onResume when no
 * report came in time.
 */
public interface ActionListener {
    void onStart();

    void onStop();

    void onStep(int step);

    void onSkip(int step);

    void onPause();

    void onResume();
}
