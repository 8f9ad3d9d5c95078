package com.syviria.mobikid.model.server;

import android.support.v4.app.FragmentActivity;

import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.update.UpdateResult;
import com.syviria.mobikid.update.UpdateResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the update check and hands each result to the registered listeners: UNKNOWN when offline
 * or on an error, otherwise the server's result. A check that is not forced and not yet due by
 * the timer repeats the last result.
 */
public final class UpdateManager implements ResultCallback<UpdateResult> {
	private final UpdateChecker checker;
	private final ConnectivityObserver connectivity;
	private final UpdateTimer timer;
	private final List<UpdateResultListener> listeners = new CopyOnWriteArrayList<UpdateResultListener>();
	private UpdateResult lastResult = UpdateResult.UNKNOWN;
	private VersionCheckRequest running;

	public UpdateManager(FragmentActivity activity, UpdateChecker checker, ConnectivityObserver connectivity, UpdateTimer timer) {
		this.checker = checker;
		this.connectivity = connectivity;
		this.timer = timer;
	}

	public final void addListener(UpdateResultListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * @param cancel with true, a running check is cancelled once no listener is left
	 */
	public final void removeListener(UpdateResultListener listener, boolean cancel) {
		listeners.remove(listener);
		if (cancel && listeners.isEmpty() && running != null) {
			running.cancel(true);
			running = null;
		}
	}

	/**
	 * @param force check even if the timer says it is not due
	 * @param showDialog show the progress dialog while checking
	 */
	public final void check(boolean force, boolean showDialog) {
		if (running != null) {
			return;
		}
		if (!connectivity.isConnected()) {
			notifyListeners(UpdateResult.UNKNOWN);
		} else if (!force && !timer.isDue()) {
			notifyListeners(lastResult);
		} else {
			running = checker.check(showDialog, this);
		}
	}

	/**
	 * Stops a running check, so no result arrives after release.
	 */
	public final void clearObservers() {
		if (running != null) {
			running.cancel(true);
			running = null;
		}
	}

	public final void removeAllListeners() {
		listeners.clear();
	}

	@Override
	public final void onResult(boolean success, UpdateResult result) {
		running = null;
		if (success && result != null) {
			lastResult = result;
			timer.markChecked();
			notifyListeners(result);
		} else {
			notifyListeners(UpdateResult.UNKNOWN);
		}
	}

	@Override
	public final void onError(String message) {
		running = null;
		notifyListeners(UpdateResult.UNKNOWN);
	}

	private void notifyListeners(UpdateResult result) {
		for (UpdateResultListener listener : listeners) {
			try {
				listener.onResult(result);
			} catch (Throwable t) {
			}
		}
	}
}
