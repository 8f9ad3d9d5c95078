/*
 * Contract for launching an Intent from a fragment activity with the application object.
 */
package com.syviria.mobikidbrowser.framework.fragments.intents;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syviria.mobikidbrowser.BrowserApp2;

public interface IntentLauncher {

	public void launch(FragmentActivity parent, BrowserApp2 application,
			Intent intent);

}
