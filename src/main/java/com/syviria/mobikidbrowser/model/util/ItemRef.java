/*
 * Immutable holder of an int item id; the domain argument is not stored.
 */
package com.syviria.mobikidbrowser.model.util;

public class ItemRef {

    public final int itemId;

    ItemRef(final int itemId, final String domain) {
        this.itemId = itemId;
    }

}
