package com.syviria.mobikid.androidlauncher;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed application as offered for the home screen; dropping it makes a shortcut of it.
 */
public class AppInfo {
    public CharSequence title;
    public Intent intent;
    public Drawable icon;

    /**
     * @return a new application item with this app's title, intent and icon
     */
    public ShortcutInfo getItemInfo() {
        ShortcutInfo item = new ShortcutInfo();
        item.itemType = Favorites.ITEM_TYPE_APPLICATION;
        item.title = this.title;
        item.intent = this.intent;
        item.icon = this.icon;
        return item;
    }
}
