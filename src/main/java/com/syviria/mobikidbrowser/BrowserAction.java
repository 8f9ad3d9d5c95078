/*
 * Holds an integer type and an arbitrary value, both set at construction and exposed through
 * ActionResult.
 */
package com.syviria.mobikidbrowser;

import com.syviria.framework.utils.actions.ActionResult;

public final class BrowserAction implements ActionResult {
    private int type;
    private Object value;

    public BrowserAction(int type, Object value) {
      this.value = value;
      this.type = type;
    }

    @Override
    public final int getType() {
      return this.type;
    }

    @Override
    public final Object getValue() {
      return this.value;
    }
}
