package com.syviria.mobikid.launcher;

import android.content.Context;
import android.os.Handler;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.DataManager;
import de.greenrobot.event.EventBus;

/**
 * Shared services that launcher components reach through one host. UserSwitchReceiver uses only
 * getContext().
 */
public interface LauncherContext {
	Context getContext();
	NetworkConnectivity getNetwork();
	RequestQueue getQueue();
	DataManager getDataManager();
	Handler getHandler();
	EventBus getEventBus();
}
