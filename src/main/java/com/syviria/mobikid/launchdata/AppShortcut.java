/*
 * Immutable record of a shortcut's name, launch Intent and CellPosition; the getters return the
 * references given to the constructor.
 */
package com.syviria.mobikid.launchdata;

import android.content.Intent;

import com.syviria.mobikid.androidlauncher.CellPosition;

public final class AppShortcut {
    private Intent intent;
    private CellPosition item;
    private String name;

    public final String getName() {
        return name;
    }

    public final Intent getIntent() {
        return intent;
    }

    public final CellPosition getItem() {
        return item;
    }


    public AppShortcut(String name, Intent intent, CellPosition item, boolean temp) {
        this.intent = intent;
        this.item = item;
        this.name = name;
    }
}
