package com.syviria.mobikid.configs.register;

/**
 * States of RegisterFragment, set only through its setState.
 */
final class AuthState {
    static final int PHONE_INPUT = 0;
    static final int REQUESTING_CODE = 1;
    static final int CODE_INPUT = 2;
    static final int VERIFYING_CODE = 3;
    static final int WAITING_FOR_SMS = 4;

    private AuthState() {
    }
}
