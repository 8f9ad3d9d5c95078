/*
 * Contract for actions run with an accessibility service, each with its own active flag.
 */
package com.syviria.mobikid.launcher.service.accesibility.actions;

import android.accessibilityservice.AccessibilityService;

public interface AccessibilityAction {
    void perform(AccessibilityService paramAccessibilityService);
    boolean isActive();
}
