/*
 * ContentObserver that forwards each change to a SettingsChangeListener as the last segment of the
 * changed URI. deliverSelfNotifications returns true, so changes made by this process are reported
 * as well.
 */
package com.syviria.mobikid.utils.samsung;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {

	/**
	 * May be null, in which case changes are observed but not forwarded.
	 */
	private SettingsChangeListener listener;
	
	public SettingsObserver(Handler handler, SettingsChangeListener listener) 
	{
		super(handler);
		this.listener = listener;
	}
	
	@Override
	public boolean deliverSelfNotifications()
	{
		return true;
	}
	
	@Override
	public void onChange(boolean selfChange)
	{
		// The listener is notified only from the two-argument overload below.
		super.onChange(selfChange);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri)
	{
		super.onChange(selfChange, uri);
		if(listener != null) 
		{
			String uriS = uri.toString();
			String[] partsUri = uriS.split("/");
			if(partsUri != null && partsUri.length > 0)
				listener.onSettingChanged(partsUri[partsUri.length-1]);
		}
	}
	
}
