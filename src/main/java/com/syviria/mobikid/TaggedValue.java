package com.syviria.mobikid;

import com.syviria.framework.utils.action.ActionResult;

/**
 * Pairs an integer kind with a payload. The payload stays null when only the kind is given.
 */
public final class TaggedValue implements ActionResult {
    private int kind;
    private Object payload;

    @Override
    public final int getKind() {
        return kind;
    }
    @Override
    public final Object getPayload() {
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
