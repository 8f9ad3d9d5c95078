package com.syviria.mobikid.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.syviria.framework.cache.ResponseFuture;
import com.syviria.framework.cache2.StringGsonRequest;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.model.local.UsageStore;

/**
 *
 * This class manages the consecutive sending of <code>Warning</code> objects.
 * Warnings are saved to the data store and removed from it once the server
 * accepted them.
 */
public final class WarningSender implements Runnable
{
	/**
	 * For synchronizing this thread against simultaneous calls
	 * and avoid double launches of the queue
	 */
	private final Object lock = new Object();
	/**
	 * Receives updates of the current connection state
	 */
	private ConnectionListener listener;
	/**
	 * Holds the data store and other references we need
	 */
	private LauncherContext launcher;
	/**
	 * If we were already doing some work
	 */
	private Thread thread;
	/**
	 * If a run was requested while another was sending
	 */
	private boolean pending;
	/**
	 * Where to write out the warnings
	 */
	private UsageStore dataStore;
	/**
	 * The in memory version of the saved warnings, reloaded from the data store on every run
	 */
	private List<Warning> warnings = new ArrayList<Warning>();

	public WarningSender(LauncherContext launcherContext, ConnectionListener listener)
	{
		this.launcher = launcherContext;
		this.listener = listener;
		this.dataStore = launcher.getDataManager().getPackageRepo();
	}

	/**
	 * Start sending the saved warnings on a new thread
	 */
	protected final void startSending()
	{
		// Every call starts a new thread; run lets a thread in only while no other holds the
		// sending slot.
		new Thread(this).start();
	}

	/**
	 * Just {@link #save(Warning)} and then {@link #startSending()}
	 * to trigger a potential run of the queue.
	 * @param warning The <code>Warning</code> we want to send.
	 */
	protected final void submit(Warning warning)
	{
		try
		{
			save(warning);
			startSending();
		}
		catch (Throwable t) { }
	}

	/**
	 * Add the <code>Warning</code> to the queue of messages
	 * to be sent to the server. Does not trigger a refresh
	 * of the queue itself.
	 * @param warning The <code>Warning</code> to save.
	 */
	protected final void save(Warning warning)
	{
		try
		{
			if (dataStore != null)
				dataStore.insertWarning(warning, true);
		}
		catch (Throwable t) { }
	}

	/**
	 * Run the warning sending routine: reload all the saved warnings
	 * and send them one by one.
	 */
	@Override
	public final void run()
	{
		// Claims the sending slot; a thread that finds it taken asks for another run and returns
		// without loading anything.
		synchronized (lock)
		{
			// if we already have a thread sending, then ask it for another run
			if (thread != null)
			{
				pending = true;
				return;
			}
			thread = Thread.currentThread();
		}
		try
		{
			try
			{
				warnings.clear();
				// If loading throws, warnings stays the just-cleared list and this run sends
				// nothing.
				warnings = (dataStore != null) ? dataStore.loadWarnings() : new ArrayList<Warning>();
			}
			catch (Throwable t) { }
			// deleta holds the warnings still unsent. Sent ones are removed from it, never from
			// warnings, so the list being iterated is not modified.
			List<Warning> deleta = new ArrayList<>(warnings);
			for (Warning object : warnings)
			{
				try
				{
					// skip warnings that were already sent
					if (!deleta.contains(object))
						continue;

					// then create the network request and fetch the response
					ResponseFuture future = ResponseFuture.newFuture();
					// The warning type is appended to the notification URL as it is stored.
					StringGsonRequest request = new StringGsonRequest(1, EndpointSelector.notifUrl + object.getWarningType(), future, future);
					HashMap<String, String> params = new HashMap<>();
					String LANG =  launcher.getContext().getResources().getConfiguration().locale.getLanguage();
					params.put("kid_id", launcher.getDataManager().getConfig().getKidId());
					params.put("timestamp", String.valueOf(object.getWarningTime()));
					params.put("locale", LANG);
					params.put("is_client", "1");
					params.put("version", "1.7.1");
					request.setParams(params);
					future.setRequest(request);

					try
					{
						// then send the request over network
						launcher.getQueue().add(request);
						// Blocks this worker thread until the request queue delivers a response or
						// an error.
						String response = (String) future.get();
						// Only a body containing exactly "status": 1, with one space, counts as
						// accepted. Any other reply keeps the warning stored for a later run
						// without reporting failure.
						boolean isFailed = (future.getError() != null) || (response == null);
						// expect response containing "status": 1
						if (!isFailed && response.contains("\"status\": 1"))
						{
							// remove the warning from the list
							deleta.remove(object);
							// A warning with id -1 has no stored row, so it is only dropped from
							// memory.
							if (dataStore != null && object.getWarningId() != -1)
							{
								dataStore.deleteWarning(object.getWarningId(), true);
							}
						}
					}
					catch (Throwable t)
					{
						if (listener != null)
							listener.onConnectionChanged(false);
						// Any exception ends the whole run and reports failure, which schedules
						// the ten-minute retry.
						break;
					}
					finally
					{
						// in any case, release the future
						future.release();
					}
				}
				catch (Throwable t1)
				{
					if (listener != null)
						listener.onConnectionChanged(false);
					break;
				}
			}

			// Also reached after a break, so a failure report is followed by this one.
			// RetryListener acts only on false.
			if (listener != null)
				listener.onConnectionChanged(true);
		}
		catch (Throwable t)
		{
		}
		finally
		{
			synchronized (lock)
			{
				// Releases the slot whatever happened, so the next startSending can run.
				thread = null;
				if (pending)
				{
					pending = false;
					startSending();
				}
			}
		}
	}
}
