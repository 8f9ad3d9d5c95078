package com.syviria.mobikid.androidlauncher;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A shortcut of the home screen: its title, the intent it starts and its icon.
 */
public class ShortcutInfo extends ItemInfo {
    public CharSequence title;
    public Intent intent;
    /** Icon resource named by the app that installed the shortcut, may be null. */
    public String iconPackage;
    public String iconResource;
    public Drawable icon;

    /**
     * @return the package the intent starts, or null when the intent names none
     */
    public final String getTargetPackage() {
        if (this.intent == null) {
            return null;
        }
        if (this.intent.getComponent() != null) {
            return this.intent.getComponent().getPackageName();
        }
        return this.intent.getPackage();
    }
}
