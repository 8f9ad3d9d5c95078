package com.syviria.mobikid.configs.register.signup;

/**
 * States of SubscriptionFragment.setState.
 */
enum SubscriptionState {
    FORM,
    PROCESSING,
    RESULT
}
