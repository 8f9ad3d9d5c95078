package com.syviria.framework.fragments.login;

/**
 * States of the phone entry screen, handed to {@link PhoneEntryFragment#updateState(int)}.
 */
public final class PhoneEntryState {

    /** Empty form: register and help are offered. */
    public static final int DEFAULT = 1;
    /** The phone number is filled in and locked. */
    public static final int PREFILLED = 2;
    /** Blocked or expired: deactivation is offered. */
    public static final int BLOCKED = 3;

    private PhoneEntryState() {
    }
}
