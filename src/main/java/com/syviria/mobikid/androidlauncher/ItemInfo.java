package com.syviria.mobikid.androidlauncher;

/**
 * An item kept in the favorites: where it sits, in which container and of which kind
 * (Favorites.ITEM_TYPE_*).
 */
public class ItemInfo extends CellPosition {
    /** Row id in the favorites, -1 until stored. */
    public long id = -1;
    public int itemType;
    /** The desktop (Favorites.CONTAINER_DESKTOP) or the id of a folder. */
    public long container = -1;
    public int spanX = 1;
    public int spanY = 1;
}
