package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The kid's home screen: one scrolling grid of the allowed apps and the shortcuts,
 * AndroidLauncherFragment.cellCountX cells wide.
 */
public class Workspace extends GridView {
    public Workspace(Context context) {
        super(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
