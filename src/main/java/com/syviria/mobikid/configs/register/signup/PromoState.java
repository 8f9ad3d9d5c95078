package com.syviria.mobikid.configs.register.signup;

/**
 * States of PromoCodeFragment.setState.
 */
enum PromoState {
    FORM,
    PROCESSING
}
