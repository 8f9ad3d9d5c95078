package com.syviria.mobikid.androidlauncher;

/**
 * A view that dragged items can be dropped on.
 */
public interface DropTarget {
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    void onDragEnter(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    boolean acceptDrop(Object dragInfo);
}
