/*
 * Contract for pluggable accessibility-event handlers: handleEvent returns a code where 0 lets the
 * next handler run, getEventTypes lists the events wanted, and refresh reloads state.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public interface AccessibilityHandler {
    int handleEvent(Context context,
                    AccessibilityEvent accessibilityEvent,
                    boolean b);

    List<Integer> getEventTypes();
    void refresh(Context context);
}
