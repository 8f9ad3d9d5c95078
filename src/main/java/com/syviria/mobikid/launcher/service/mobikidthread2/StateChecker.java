/*
 * Checks a PIN text by passing it to checkPin on the monitor the watch thread currently reports as
 * active, so the check follows accessibility state changes.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import com.syviria.mobikid.model.controlls.TextValidator;

final class StateChecker implements TextValidator {

    private AccessibilityWatchThread owner;

    StateChecker(AccessibilityWatchThread watchThread) {
        this.owner = watchThread;
    }

    @Override
    public final boolean validate(String text) {
        return owner.getActiveController().checkPin(text);
    }
}
