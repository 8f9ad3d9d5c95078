/*
 * Receives item clicks and long clicks by position; the long-click result reports whether it was
 * handled.
 */
package com.syviria.mobikidbrowser.model.util;

public interface PositionCallback {
    void onItemClick(int position);
    boolean onItemLongClick(int position);
}
