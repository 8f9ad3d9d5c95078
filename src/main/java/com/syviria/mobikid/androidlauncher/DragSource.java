package com.syviria.mobikid.androidlauncher;

/**
 * A view a drag can start from.
 */
public interface DragSource {
}
