/*
 * Declares the PIN checks, PIN changes and failed-attempt counting for passwords and PINs that
 * PinStore implements.
 */
package com.syviria.mobikid.model.pin;

public interface UserSession {
    void recordPassResult(boolean isCorrect);

    boolean isPinSet();

    boolean checkPin(String pin);

    int getPinFailCount();

    void resetPinCounter(boolean full);

    boolean isPinMatch(String pin);

    void clear();

    void setPin(String pin);
}
