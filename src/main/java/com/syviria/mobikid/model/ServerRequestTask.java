/*
 * Runs one server request on a background thread and turns the JSON reply into a result pair whose
 * integer code decides how a ResultCallback hears about it. The worker checks the input, waits
 * briefly for the service and the queue, builds a StreamRequest with fixed client params, queues
 * it, blocks on the future and hands a reader to the subclass parser. onPreExecute shows a
 * progress dialog. onPostExecute and onCancelled both translate the code: 1 and 0 call onResult
 * with true or false, and error codes call onError. The result and errorMessage fields carry state
 * from the worker thread to these UI-side callbacks.
 */
package com.syviria.mobikid.model;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.cache.ResponseFuture;
import com.syviria.framework.cache.StreamRequest;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.fragments.dialogs.DialogBase;
import com.syviria.framework.fragments.dialogs.DialogCallback;
import com.syviria.framework.fragments.dialogs.DialogLauncher;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public abstract class ServerRequestTask<S, P, V> extends BackgroundTask {

	protected final static boolean DEBUG = FrameworkConfig.DEBUG_REQUESTS;
	
	protected FragmentActivity activity;
	
	/**
	 * Stays null until DialogListenerHolder stores the dialog on a cancelled result; it is
	 * dismissed after delivery.
	 */
	protected DialogBase dialog;
	private RequestQueue queue;
	private NetworkConnectivity network;
	private ResultCallback<V> callback;
	
	private boolean showDialog = true;
	/**
	 * Package-private so DialogListenerHolder can read it; when true, a cancelled dismiss of the
	 * dialog cancels this task.
	 */
	boolean cancelable;
	/**
	 * progress and messageId are passed to DialogLauncher.showProgress in onPreExecute.
	 */
	private int progress = 0;
	private int messageId = R.string.download_from_server;
	
	/**
	 * Copied onto each StreamRequest through setRunning; set by clearCancelled.
	 */
	private boolean running;
	
	public ServerRequestTask(Context context, RequestQueue queue, NetworkConnectivity network, ResultCallback<V> callback) {
		// The context must be a FragmentActivity, or this cast throws.
		this.activity = (FragmentActivity) context;
		this.queue = queue;
		this.network = network;
		this.callback = callback;
	}

	public ServerRequestTask(FragmentActivity activity, ResultCallback<V> callback) {
		this.activity = activity;
		this.callback = callback;
		// The activity must implement MainManagerProvider; the queue and network come from its
		// main manager.
		queue = ((MainManagerProvider) this.activity).getMainManager().getQueue();
		network = ((MainManagerProvider) this.activity).getMainManager().getNetwork();
	}
	
	private DialogCallback dialogListener = new DialogListenerHolder(this);
	
	protected Pair<Integer, V> result;
	protected String errorMessage;

	/**
	 * Subclasses build the request from the task arguments. parseResponse returns the code (0
	 * false, 1 true) with the value, and onResultTrue and onResultFalse then run on the worker
	 * thread.
	 */
	protected abstract int getRequestType(S ... args);
	protected abstract String getRequestUrl(S ... args);
	protected abstract Map<String, String> getParams(S ... args);
	protected abstract Pair<Integer, V> parseResponse(JsonReader jr);
	protected abstract boolean onResultTrue(V result);
	protected abstract boolean onResultFalse(V result);
	protected abstract boolean isInputValid(S ... args);

	/*
	 * QUEUE
	 */
	
	private boolean ensureServiceReady() {
		
		// Outside the configuration activity, this polls up to 100 times, 10 ms apart (about one
		// second), first for the service and then for the queue. Any exception during the wait is
		// swallowed.
		try {
			if (!ConfigurationController.isConfigurationActivity(activity)) {
				int count = 0;
				
				while (((MainManagerProvider) activity).getMainManager().getSevice() == null) {
					if (count++ < 100) {
						try { Thread.sleep(10); } catch (InterruptedException e) {}
					} else {
						break;
					}
				}
				
				count = 0;
				
				while (queue == null) {
					if (count++ < 100) {
						if (((MainManagerProvider) activity).getMainManager().getQueue() != null) {
							queue = ((MainManagerProvider) activity).getMainManager().getQueue();
						}
						try { Thread.sleep(10); } catch (InterruptedException e) {}
					} else {
						break;
					}
				}
			}
		} catch (Throwable t) {
		}
		
		if (DEBUG) {
			new StringBuilder("QUEUE ").append(queue);
		}
		
		if (queue == null) {
			return false;
		}

		
		// Once a queue exists, readiness depends only on the network refresh result.
		return network.refresh(true);
	}
	
	/**
	 * The first value of the returned pair is the outcome code: 4 for invalid input, 3 for no
	 * connection, 2 for a bad request type or a failure, otherwise whatever parseResponse
	 * returned. The early exits also cancel the task, so their result goes to onCancelled instead
	 * of onPostExecute.
	 */
	private Pair<Integer, V> runRequest(S ... args) {
		
		if (!isInputValid(args)) {
			errorMessage = activity.getResources().getString(R.string.invalid_server_adress);
			// A pair already stored is kept and returned as it is.
			if (result == null) {
				result = new Pair<Integer, V>(4, null);
			}
			cancel(true);
			return result;
		}
		
		if (!ensureServiceReady()) {
			errorMessage = activity.getResources().getString(R.string.no_connection);
			result = new Pair<Integer, V>(3, null);
			cancel(true);
			return result;
		}
		
		String url = getRequestUrl(args);
		int type = getRequestType(args);

		// only request types 0 to 7 are supported
		boolean validType = false;
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			validType = true;
			break;
		}
		
		if (!validType) {
			errorMessage = activity.getResources().getString(R.string.invalid_server_adress);
			result = new Pair<Integer, V>(2, null);
			cancel(true);
			return result;
		} 
		
		// The future acts as both the success listener and the error listener, and get() below
		// blocks this worker thread until the queue answers.
		ResponseFuture<InputStream> inputStream = ResponseFuture.newFuture();
		StreamRequest request = new StreamRequest(type, url, inputStream, inputStream);
		request.setRunning(running);
		
		Map<String, String> params = getParams(args);
		
		
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The key {#FILE}# holds a local path to attach instead of a form field; if the
				// file does not exist it is left out.
				if (!"{#FILE}#".equalsIgnoreCase(entry.getKey())) {
					request.addParam(entry.getKey(), entry.getValue());
				} else {
					File file = new File(entry.getValue());
					if (file.exists()) {
						request.attachFile(entry.getValue());
					}
					continue;
				}
			}
		} else {
			// This makes params non-null, so the query-string block below runs for method 0 even
			// when the subclass gave no params.
			params = new HashMap<String, String>();
		}
		
		// is_client, locale and version are added only to requests without an attached file.
		if (request.getFilePath() == null) {
			String locale = activity.getResources().getConfiguration().locale.getLanguage();
			request.addParam("is_client", "1");
			request.addParam("locale", locale);
			request.addParam("version", "1.7.1");
		}

		inputStream.setRequest(request);

		// Method 0 carries the params in the URL: each key and value is URL-encoded, each pair is
		// followed by &, and version=1.7.1& is appended once more at the end. A single param x=1
		// gives url?x=1&version=1.7.1&.
		switch (request.getMethod()) {
		case 0:
			String urlS = request.getUrl();
			StringBuilder uri = new StringBuilder(urlS);
			Map<String, String> map = request.getParams();
			
			if (params != null) {
				uri.append("?");
				
				for (Map.Entry<String, String> entry : map.entrySet()) {
					uri.append(Uri.encode(entry.getKey()));
					uri.append("=");
					uri.append(Uri.encode(entry.getValue()));
					uri.append("&");
				}
				
				uri.append("version=1.7.1");
				uri.append("&");
			}
			
			request.setUrl(uri.toString());
			break;
		}
		
		request.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));
		
		queue.add(request);
		
		try {	
			InputStream is = inputStream.get();
			PageError error = inputStream.getError();
			if (error != null) {
				error.toString();
			}

			InputStreamReader isr = new InputStreamReader(is);
			JsonReader jr = new JsonReader(isr);
			

			result = parseResponse(jr);

			// The subclass hooks run only for codes 0 and 1.
			switch (result.first) {
			case 0:
				onResultFalse(result.second);
				break;
			case 1:
				onResultTrue(result.second);
				break;
			}
			
		} catch (ExecutionException e) {
			// A failed future gives code 2 with the general no-connection text; the finally block
			// still runs before this return.
			errorMessage = activity.getString(R.string.no_connection_general);
			result = new Pair<Integer, V>(2, null);
			return result;
		} catch (Throwable t) {
			// Any other failure gives code 2, including a parse error or a null pair from
			// parseResponse, which throws when result.first is read.
			errorMessage = activity.getString(R.string.invalid_server_adress);
			result = new Pair<Integer, V>(2, null);
		} finally {
			// The request and the future are released on every path out of the try block.
			request.finish();
			inputStream.release();
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// This unchecked cast assumes the task was started with arguments of type S.
		return runRequest((S[]) args);
	}

	/**
	 * Sets the progress value and the message resource that onPreExecute shows, so it only has an
	 * effect before execution.
	 */
	public final void setMessageId(int n, int messageId) {
		this.progress = n;
		this.messageId = messageId;
	}
	
	/**
	 * Codes 1 and 0 go to onResult and code 2 goes to onError with errorMessage. Other codes reach
	 * no callback here, and a null pair or null code reports the invalid-address text.
	 */
	protected void deliverResult(Pair<Integer, V> result) {
		if (DEBUG) {
			if (result != null) {
				Object first = result.first;
			}
			if (result != null) {
				V second = result.second;
			}
		}

		if (callback != null) {
			if (result != null && result.first != null) {
				switch(result.first) {
				case 1:
					callback.onResult(true, result.second);
					break;
				case 0:
					callback.onResult(false, result.second);
					break;
				case 2:
					callback.onError(errorMessage);
					break;
				}
			} else {
				errorMessage = activity.getResources().getString(R.string.invalid_server_adress);
				callback.onError(errorMessage);
			}
		}
		if (showDialog && dialog != null) {
			dialog.dismiss();
		}
		
		super.onPostExecute(result);	
	}

	@Override
	protected void onPostExecute(Object result) {
		Pair<Integer, V> resultPair = (Pair<Integer, V>) result;
		deliverResult(resultPair);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			DialogLauncher.showProgress(activity, messageId, progress, false, dialogListener);
		}
	}
	
	@Override
	protected final void onCancelled(Object result) {
		Pair<Integer, V> resultPair = (Pair<Integer, V>) result;
		if (callback != null) {
			// Unlike deliverResult, this also reports codes 3 and 4, which come from the early
			// exits in runRequest, through onError.
			if (resultPair != null && resultPair.first != null) {
				switch(resultPair.first) {
				case 1:
					callback.onResult(true, resultPair.second);
					break;
				case 0:
					callback.onResult(false, resultPair.second);
					break;
				case 2:
				case 3:
				case 4:
					callback.onError(errorMessage);
					break;
				}
			} else {
				errorMessage = activity.getResources().getString(R.string.invalid_server_adress);
				callback.onError(errorMessage);
			}
		}
		if (showDialog && dialog != null) {
			dialog.dismiss();
		}
		
		super.onCancelled(resultPair);		
	}

	public final void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/**
	 * With true, cancelling the progress dialog cancels the request.
	 */
	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		try {
			// A null or empty progress update triggers a login with the stored account. Inside the
			// configuration activity it goes through the host's message dialog, elsewhere through
			// the data manager. Any exception is swallowed.
			if (values == null || values != null && values.length == 0) {
				Account account = AccountStorage.load(activity);
				final String login = account.getLogin();
				final String password = account.getPassword();
				
				if (ConfigurationController.isConfigurationActivity(activity)) {
					((ConfigurationHost) activity).getConfig().showMessageDialog(login, password, null, activity);
				} else {
					((MainManagerProvider) activity).getMainManager().getDataManager().login(login, password, (ResultCallback) null, (Context) activity);
				}
			}
		} catch (Throwable t) {
		}
		super.onProgressUpdate((P[]) values);
	}
	
	/**
	 * Sets the running flag that runRequest copies onto the next StreamRequest.
	 */
	public final void clearCancelled(boolean running) {
		this.running = running;
	}
}
