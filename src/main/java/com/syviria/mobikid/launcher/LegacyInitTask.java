package com.syviria.mobikid.launcher;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.syviria.framework.statistics.StatisticsManager;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.androidlauncher.LauncherApplication;
import com.syviria.mobikid.location.LocationTracker;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.applist.AppListManager;
import com.syviria.mobikid.model.dialogs.LoginTask;
import com.syviria.mobikid.model.server.PinSetting;
import com.syviria.mobikid.stats.StatsDatabase;
import com.syviria.mobikidbrowser.model.urlcache.SiteEntry;

import java.util.List;

/**
 * Background startup. It waits for the service, queue and data manager, then logs in and loads app
 * lists, bookmarks, stats and location reporting.
 */
public final class LegacyInitTask extends BackgroundTask {
	private static final boolean debugLog = FrameworkConfig.DEBUG_INIT;
	private ResultCallback callback = new LegacyInitCallback(this);
	private MainManager manager;
	private FragmentActivity activity;
	private LauncherContext service;
	private DataManager dataManager;
	protected volatile boolean loadDone;
	
	public LegacyInitTask(MainManager manager, FragmentActivity activity, LauncherContext service) {
		this.manager = manager;
		this.activity = activity;
		this.service = service;
	}
	private Void runInit() {
		int timeout = 0;
		ServerTime.syncTime(1000, activity);
		if (service == null || manager.getSevice() == null) {
			manager.startService();
			// This wait has no timeout: it blocks until manager reports a service.
			while (manager.getSevice() == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			service = manager.getSevice();
		}
		timeout = 0;
		// The queue and data manager each get up to 140 × 50 ms ≈ 7 s.
		while (manager.getQueue() == null && timeout++ < 140) {
			try {
				Thread.sleep(50);
			} catch (Throwable ignore) {}
		}
		timeout = 0;
		while (manager.getDataManager() == null && timeout++ < 140) {
			try {
				Thread.sleep(50);
			} catch (Throwable ignore) {}
		}
		dataManager = manager.getDataManager();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
		}
		// The login starts on the UI thread in onProgressUpdate. The loop below waits up to 2000 ×
		// 10 ms = 20 s for loadDone.
		publishProgress(new Void[0]);
		int wait = 0;
		while (!loadDone && wait++ < 2000) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (!isCancelled()) {
			dataManager.init(activity, false);
			// If cancelled during init, the package repository is released before returning.
			if (isCancelled()) {
				try {
					dataManager.getPackageRepo().close();
				} catch (Exception ignored) {}
				return null;
			}
			if (debugLog) {
				String line = "SD CARD STATUS: " ;
				line+= Environment.getExternalStorageState();
			}
			AppListManager storage = new AppListManager(activity);
			manager.onInitAsyncTaskEndApplicationList(storage);
			List<SiteEntry> bookmarks = dataManager.getPackageRepo().loadSites();
			dataManager.getBrowserModel().saveSiteList(bookmarks);
			// The application object keeps this data manager after the task drops its own
			// reference.
			LauncherApplication app = (LauncherApplication) activity.getApplicationContext();
            app.model = dataManager;
            
			if (isCancelled()) {
				return null;
			}
			StatisticsManager statsManager = new StatisticsManager();
			wait = 0;
			// Waits up to 10000 × 10 ms = 100 s for a queue and an idle stats manager.
			while ((manager.getQueue() == null || !statsManager.isIdle()) && wait++ < 10000) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
			// A failure here leaves the stats sink unset, but the steps after it still run.
			try {
				StatsDatabase sink = new StatsDatabase(activity, manager.getQueue(), dataManager.getConfig());
				statsManager.register(sink);
				statsManager.start(true, PinSetting.SEND_STATS_TIME.getValue());
				dataManager.setStatsSink(statsManager);
				dataManager.getBrowserModel().setRecordSink(statsManager);
			} catch (Throwable err) {
			}
			if (isCancelled()) {
				return null;
			}
			try {
				dataManager.getRequests().restoreRequests(dataManager.getPackageRepo().loadLastRequests());
			} catch (Throwable e1) {
			}
			try {
				LocationTracker tracker = new LocationTracker(service, dataManager.getStatsSink());
				dataManager.setReporter(tracker);
			} catch (Throwable e1) {
			}
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] procs) {
		return runInit();
	}
	
	@Override
	protected final void onPostExecute(Object vx) {
		super.onPostExecute((Void) vx);
		try {
			// The finishing callbacks run only if not cancelled. The references below are dropped
			// either way, so the task does not hold the activity.
			if (!isCancelled()) {
				manager.onInitAsyncTaskEndOnInit();
				manager.onInitEnd(activity);
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			}
		} catch (Throwable th) {
		}
		manager = null;
		dataManager = null;
		activity = null;
	}
	
	@Override
	protected final void onProgressUpdate(Object[] vs) {
		super.onProgressUpdate((Void[]) vs);
		try {
			com.syviria.mobikid.utils.AppHelpers.a(false, activity);
			Account acc = AccountStorage.load(activity);
			
			LoginTask task = new LoginTask(activity, callback);
			task.setShowDialog(false);
			task.setUsername(acc.getLogin());
			task.setPassword(acc.getPassword());
			// The login runs on its own executor, so it need not wait behind this task, which is
			// still blocked on loadDone.
			task.executeOnExecutor(LoginTask.threadPoolExecutor, new String[0]);
		} catch (Exception e) {
			// If the login cannot be started, loadDone ends the background wait at once instead of
			// after 20 s.
			loadDone = true;
		}
	}
}
