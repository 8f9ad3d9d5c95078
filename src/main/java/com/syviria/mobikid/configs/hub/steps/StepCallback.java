/*
 * A single action with no arguments and no result.
 */
package com.syviria.mobikid.configs.hub.steps;

public interface StepCallback {
    void run();
}
