/*
 * Groups AccessibilityHandlers into one. Events go to the children in the order they were added,
 * the first non-zero code wins, and the event types are the union of the children's. A disabled
 * composite answers 0 without consulting any child. Subclasses fill the list through addHandler.
 */
package com.syviria.mobikid.launcher.service.accesibility.helpers;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CompositeHandler implements AccessibilityHandler {
    private boolean enabled = true;
    private List<AccessibilityHandler> handlers = new ArrayList<>();

    @Override
    public final int handleEvent(Context paramContext, AccessibilityEvent paramAccessibilityEvent,
                                 boolean paramBoolean) {
        int j;
        if (!this.enabled) j = 0;
        else j = dispatch(this.handlers, paramContext, paramAccessibilityEvent,
                paramBoolean);

        return j;
    }

    /**
     * Runs the handlers in order and returns the first non-zero code, or 0 when none asks to block.
     */
    public static int dispatch(List<AccessibilityHandler> handlers, Context context, AccessibilityEvent event,
                               boolean flag) {
        if (handlers != null) {
            for (AccessibilityHandler handler : handlers) {
                // Later handlers are not called once one returns non-zero, so the order of
                // addHandler calls sets their priority.
                int code = handler.handleEvent(context, event, flag);
                if (code != 0) {
                    return code;
                }
            }
        }
        return 0;
    }

    @Override
    public final List<Integer> getEventTypes() {
        HashSet<Integer> localHashSet;
        if (this.handlers != null) {
            localHashSet = new HashSet<>();
        } else {
            return new ArrayList<>();
        }
        Iterator<AccessibilityHandler> iterator = this.handlers.iterator();
        while (iterator.hasNext()) {
            // The HashSet drops repeated types, so the returned list has no duplicates but no
            // defined order.
            localHashSet.addAll((iterator.next()).getEventTypes());
        }
        return new ArrayList<>(localHashSet);
    }

    @Override
    public void refresh(Context context) {
        if ((this.handlers != null) && (this.handlers.size() > 0)) {
            Iterator iterator = this.handlers.iterator();
            while (iterator.hasNext())
                ((AccessibilityHandler)iterator.next()).refresh(context);
        }
    }

    protected final void addHandler(AccessibilityHandler handler) {
        // contains uses equals, so adding the same handler twice is ignored and it never runs
        // twice for one event.
        if ((this.handlers != null) && (!this.handlers.contains(handler))) {
            this.handlers.add(handler);
        }
    }

    public final void setEnabled(boolean paramBoolean) {
        this.enabled = paramBoolean;
    }
}
