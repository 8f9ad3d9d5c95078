package com.syviria.mobikid.androidlauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher's wallpaper entry, opened from the settings: it offers the apps that can set the
 * wallpaper and closes. It is enabled only while this app is the launcher.
 */
public class WallpaperChooser extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
        } catch (Throwable e) {
            // no app can set the wallpaper
        }
        finish();
    }
}
