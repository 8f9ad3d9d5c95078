/*
 * ActionResult that pairs an int type code with an optional payload, null when built with the
 * one-argument constructor; both are set only at construction.
 */
package com.syviria.mobikid;

import com.syviria.framework.utils.actions.ActionResult;

public final class TaggedValue implements ActionResult {
    private int kind;
    private Object payload;

    @Override
    public final int getType() {
        return kind;
    }
    @Override
    public final Object getValue() {
        return payload;
    }


    public TaggedValue(int kind)
    {
        payload = null;
        this.kind = kind;
    }


    public TaggedValue(int kind, Object object)
    {
        payload = object;
        this.kind = kind;
    }
}
