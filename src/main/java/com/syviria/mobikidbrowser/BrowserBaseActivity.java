/*
 * Base activity that relays lifecycle and memory callbacks to Gecko. A pause that is not finishing
 * sends a backgrounding event, sets pausedForBackground and queues a SessionSaveTask; the next
 * onResume sends the foregrounding event and clears the flag. Every pause calls
 * GeckoConnectivityReceiver and GeckoNetworkManager, and every resume passes them and
 * GeckoBatteryManager the application context. Memory callbacks go to MobiMemoryMonitor before
 * super.
 */
package com.syviria.mobikidbrowser;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoBatteryManager;
import org.mozilla.gecko.GeckoConnectivityReceiver;
import org.mozilla.gecko.GeckoEvent;
import org.mozilla.gecko.GeckoNetworkManager;
import org.mozilla.gecko.MobiMemoryMonitor;
import org.mozilla.gecko.iz;
import org.mozilla.gecko.db.x;
import org.mozilla.gecko.util.v;

public class BrowserBaseActivity extends FragmentActivity {
	private boolean pausedForBackground;

	@Override 
	public void onLowMemory() {
		MobiMemoryMonitor monitor = MobiMemoryMonitor.a();
		monitor.b();
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A finishing activity skips both the event and the session save, so a later onResume
		// sends no foregrounding event.
		if (!isFinishing()) {
			GeckoAppShell.a(GeckoEvent.createAppBackgroundingEvent());
			pausedForBackground = true;
			
			x session = iz.a(this).a();
			// The session object is taken now and handed to v.c inside a SessionSaveTask.
			v.c(new SessionSaveTask(this, session));
		}
		GeckoConnectivityReceiver.a().b();
		GeckoNetworkManager.b().c();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pausedForBackground) {
			GeckoAppShell.a(GeckoEvent.createAppForegroundingEvent());
			pausedForBackground = false;
		}

		Context context = getApplicationContext();

		GeckoBatteryManager.a().a(context);
		GeckoConnectivityReceiver.a().a(context);
		GeckoNetworkManager.b().a(context);
	}
	
	@Override
	public void onTrimMemory (int level) {
		MobiMemoryMonitor monitor = MobiMemoryMonitor.a();
		monitor.a(level);
		super.onTrimMemory(level);
	}
}
