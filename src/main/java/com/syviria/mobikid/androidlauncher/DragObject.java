package com.syviria.mobikid.androidlauncher;

/**
 * A drag going on: where it is, what is dragged and where from.
 */
public class DragObject {
    public int x;
    public int y;
    public Object dragInfo;
    public DragSource dragSource;
}
