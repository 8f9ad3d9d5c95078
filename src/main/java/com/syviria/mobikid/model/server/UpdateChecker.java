package com.syviria.mobikid.model.server;

import android.support.v4.app.FragmentActivity;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.update.UpdateResult;

/**
 * Starts one versions/check request per check. A queue or network not given here is taken from
 * the activity's manager when the check starts, so a queue delivered later is still used.
 */
public final class UpdateChecker {
	private final FragmentActivity activity;
	private final NetworkConnectivity network;
	private final RequestQueue queue;

	public UpdateChecker(FragmentActivity activity) {
		this(activity, null, null);
	}

	public UpdateChecker(FragmentActivity activity, NetworkConnectivity network, RequestQueue queue) {
		this.activity = activity;
		this.network = network;
		this.queue = queue;
	}

	final VersionCheckRequest check(boolean showDialog, ResultCallback<UpdateResult> callback) {
		FragmentMainManager helper = ConfigurationController.isConfigurationActivity(activity)
				? ((ConfigurationHost) activity).getConfig() : ((MainManagerProvider) activity).getMainManager();
		VersionCheckRequest task = new VersionCheckRequest(activity, queue != null ? queue : helper.getQueue(),
				network != null ? network : helper.getNetwork(), callback, ServerConstants.create(activity), helper.getAppVersionCode(activity));
		task.setShowDialog(showDialog);
		task.execute(new Object[0]);
		return task;
	}
}
