package com.syviria.framework.utils.actions;

/**
 * A tagged parameter passed between screens: an int tag and its payload.
 */
public interface ActionResult {

    /** @return the tag telling what the payload is */
    int getType();

    /** @return the payload, may be null */
    Object getValue();
}
