package com.syviria.mobikid.configs;

/**
 * The result callback a hub step view gives its step: true when the step succeeded, false when it
 * still fails.
 */
public interface StepStateCallback extends ResultCallback {
}
