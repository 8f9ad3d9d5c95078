package com.syviria.mobikid.configs.register;

/**
 * States of PaymentMethodFragment.setViewState. The AUTH variants also show the dialog button.
 */
final class PaymentViewState {
    static final int STATE_LOADING = 0;
    static final int STATE_CONTENT = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_ERROR_AUTH = 3;
    static final int STATE_AUTH_CONTENT = 4;

    private PaymentViewState() {
    }
}
