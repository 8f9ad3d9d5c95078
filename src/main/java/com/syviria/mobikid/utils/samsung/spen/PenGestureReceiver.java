/*
 * Broadcast receiver that reacts when an intent reports the pen as removed. It writes 0 to three
 * system settings, then posts a PendingMarker on the default EventBus.
 */
package com.syviria.mobikid.utils.samsung.spen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.syviria.mobikid.launchdata.PendingMarker;

import de.greenrobot.event.EventBus;

public class PenGestureReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent != null && context != null)
		{
			// The extra defaults to true, so an intent without "penInsert" changes nothing.
			boolean penInsert = intent.getBooleanExtra("penInsert", true);
			if(!penInsert)
			{
				Settings.System.putInt(context.getContentResolver(), "air_button_onoff", 0);
				Settings.System.putInt(context.getContentResolver(), "multi_window_enabled", 0);
				Settings.System.putInt(context.getContentResolver(), "pen_detachment_option", 0);
				EventBus.getDefault().post(new PendingMarker());
			}
		}
	};
	
}
