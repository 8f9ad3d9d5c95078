package com.syviria.mobikid.androidlauncher;

import java.util.ArrayList;

/**
 * A folder of the home screen and the shortcuts dropped into it.
 */
public class FolderInfo extends ItemInfo {
    public CharSequence title;
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();

    public FolderInfo() {
        this.itemType = Favorites.ITEM_TYPE_USER_FOLDER;
    }

    public void add(ShortcutInfo item) {
        this.contents.add(item);
    }
}
