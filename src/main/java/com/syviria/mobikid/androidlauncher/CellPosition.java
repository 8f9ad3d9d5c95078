package com.syviria.mobikid.androidlauncher;

/**
 * A cell of the home screen: the screen and the cell on its grid.
 */
public class CellPosition {
    public int cellX = -1;
    public int cellY = -1;
    public int screen = -1;

    public CellPosition() {
    }
}
