package com.syviria.mobikid.launcher;

import android.app.Activity;

/**
 * Placeholder activity without behaviour of its own.
 */
public class FakeBrowser extends Activity
{
}
