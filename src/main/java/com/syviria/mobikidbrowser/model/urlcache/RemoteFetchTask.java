/*
 * Synchronizes one kid's site permission rules with the server as a Runnable. resolve calls
 * loadResource, which asks the last-change endpoint through fetchFromServer. Only when the server
 * timestamp is newer than the local one does it fetch the changed sites through fetchUpdates. For
 * a site list, resolve compares each received site with the record already cached in the
 * SiteAccessManager, notifying or cancelling pending requests as needed. It then saves the list,
 * the sync time and the database. Once a response has arrived, resolve's finally block nulls every
 * field, so any later call fails inside loadResource and returns null.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import android.net.Uri;

import com.syviria.framework.cache.ResponseFuture;
import com.syviria.framework.cache.StreamRequest;
import com.syviria.framework.cache2.DefaultRetryPolicy;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.cache.core.error.PageError;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.model.local.UsageStore;
import com.syviria.mobikid.model.request.RequestItem;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RemoteFetchTask implements Runnable {

	private static final boolean debug = FrameworkConfig.DEBUG_URL_FETCH;
	
	private LauncherContext launcher;
	private String kidId, url;
	/**
	 * Local timestamp compared with the server's; when it is 0, fetchUpdates leaves the timestamp
	 * parameter out.
	 */
	private long timestamp;
	private RequestQueue requestQueue;
	private SiteAccessManager urlCache;
	private UsageStore store;
	
	public RemoteFetchTask(LauncherContext launcher, long timestamp, String kidId, String url,
			SiteAccessManager urlCache, RequestQueue requestQueue,
			UsageStore store) {

		this.launcher = launcher;
		this.timestamp = timestamp;
		this.kidId = kidId;
		this.url = url;
		this.urlCache = urlCache;
		this.requestQueue = requestQueue;
		this.store = store;
	}
	
	/**
	 * Queries the server for its last change and, if that is newer than the
	 * local timestamp, loads the site rules which have changed since then.
	 * @return the server response or null
	 */	
	private BaseResponse loadResource() {

		BaseResponse response = null;
		try {
			
			response = fetchFromServer();
		}
		catch (Throwable e) {}
		// A response carrying a message or a reader is returned as is, with no second request.
		// Otherwise, for example, a local timestamp of 1000 against a server timestamp of 2000
		// fetches updates, while a server timestamp of 1000 returns the first response unchanged.
		if (response != null) {
			
			if (response.getMessage() != null || response.getReader() != null) {
				
				return response;	
			}
			else if (response.getTimestamp() > timestamp) {
				
				try {
					
					BaseResponse updates = fetchUpdates();
					// If the update request throws or yields null, the first response is returned
					// instead, and resolve applies it only if it is a SiteListResponse.
					if (updates != null)
						return updates;
				}
				catch (Throwable e) {}
			}
		}
		return response;		
	}
	
	/**
	 * Queries the server for the time of the last change of the site rules.
	 * @return response with the server timestamp, an error status or null
	 */
	private BaseResponse fetchFromServer() {

		BaseResponse response = null;
		// When offline, no request is sent and the result is null.
		if (com.syviria.mobikid.utils.AppHelpers.isOffline(launcher.getContext()))
			return null;

		StringBuilder builder = 
				new StringBuilder(EndpointSelector.siteLastChangeUrl);
		builder.append('?').append("kid_id").append('=')
				.append(Uri.encode(kidId));
		if (url != null) {

			builder.append('&')
					.append("url").append('=')
					.append(Uri.encode(url));
		}
		builder.append("&is_client=1");
		builder.append("&version=1.7.1");
		ResponseFuture<InputStream> fut = ResponseFuture
				.newFuture();
		StreamRequest req = new StreamRequest(
				0, builder.toString(), fut, fut);
		req.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));
		fut.setRequest(req);
		try {

			requestQueue.add(req);
			// Blocks the calling thread for up to the request timeout plus 100 ms. A timeout,
			// interruption or parse failure lands in the catch and yields null.
			InputStream inStream = fut.get(
					EndpointSelector.timeoutMillis + 100L, TimeUnit.MILLISECONDS);
			if (inStream != null) {

				JsonReader reader =
						new JsonReader(new InputStreamReader(inStream));
				SiteResponseParser parser = new SiteResponseParser();
				response = parser.parseBaseResponse(reader);
			}
			else {

				// A null stream with a recorded error becomes an error response; without an error
				// the result stays null.
				PageError error = fut.getError();
				if (error != null)
					response = new BaseResponse(error);
			}
		}
		catch (Throwable e) {

			response = null;
		}
		finally {

			// Runs on success too, so the request and the future are cancelled after every
			// attempt.
			req.cancel();
			fut.cancel();
		}
		return response;
	}

	/**
	 * Loads the ruleset of sites which have specific permissions,
	 * which might have been updated on the server since the last sync.
	 * @return response with the list of sites, an error status or null
	 */
	private SiteListResponse fetchUpdates() {

		StringBuilder builder = 
				new StringBuilder(EndpointSelector.sitePermissionsUrl);
		builder.append('?').append("kid_id").append('=')
				.append(Uri.encode(kidId));
		if (url != null) {

			builder.append('&').append("url").append('=')
					.append(Uri.encode(url));
		}
		// With timestamp 0 the parameter is left out; unlike fetchFromServer, this URL carries no
		// version.
		if (timestamp != 0L) {

			builder.append('&').append("timestamp").append('=')
					.append(String.valueOf(timestamp));
		}
		builder.append("&is_client=1");
		ResponseFuture<InputStream> fut = ResponseFuture
				.newFuture();
		StreamRequest req = new StreamRequest(
				0, builder.toString(), fut, fut);
		req.setRetryPolicy(new DefaultRetryPolicy((int) EndpointSelector.timeoutMillis));
		fut.setRequest(req);
		SiteListResponse response = null;
		try {

			requestQueue.add(req);
			InputStream inStream = fut.get(
					EndpointSelector.timeoutMillis + 100L, TimeUnit.MILLISECONDS);
			if (inStream != null) {

				JsonReader reader =
						new JsonReader(new InputStreamReader(inStream));
				SiteResponseParser parser = new SiteResponseParser();
				response = parser.parseSiteList(reader);
			}
			else {

				PageError error = fut.getError();
				if (error != null)
					response = new SiteListResponse(error);
			}
		}
		catch (Throwable e) {

			response = null;
		}
		finally {

			req.cancel();
			fut.cancel();
		}
		return response;
	}

	/**
	 * Fetches the site permissions from the server and applies them to
	 * the pending requests, the cache and the local store.
	 * @return the server response or null
	 */
	public BaseResponse resolve() {
		
		// Site comparisons must run before saveSiteList, because they read the previous cached
		// record for each URL.
		BaseResponse response;
		response = loadResource();
		if (response == null)
			return null;
		try {

			if (response instanceof SiteListResponse) {

				SiteListResponse listResponse = (SiteListResponse) response;
				List<SiteEntry> sites = listResponse.getSites();
				if (urlCache != null && sites != null) {

					// A failure in this loop is swallowed, and saving still proceeds.
					try {

						for (SiteEntry siteEntry : sites) {

							// Deleted sites are skipped here but still passed to saveSiteList
							// below.
							if (siteEntry.isDeleted())
								continue;
							SiteEntry prev = urlCache.getSiteRecord(siteEntry
									.getUrl());
							if (prev != null) {

								// A site going from disabled to enabled while a request is pending
								// for its URL triggers notifySiteBlocked, with -1 as the second
								// argument.
								if (!prev.getPermissions().isEnabled()
										&& siteEntry.getPermissions()
												.isEnabled()) {

									if (launcher.getDataManager().getRequests().getRequest(siteEntry.getUrl()) != null) {

										launcher.getDataManager().getNotificationHelper().notifySiteBlocked(siteEntry.getUrl(),
												-1L, siteEntry.isGrantedByDefault());
									}
								}
								else if (!prev.getPermissions().isEnabled()
										&& !siteEntry.getPermissions()
												.isEnabled()) {

									RequestItem req = launcher.getDataManager().getRequests().getRequest(siteEntry.getUrl());
									launcher.getDataManager().getRequests().cancelRequest(siteEntry.getUrl());
									if (req != null && req.getCreatedTime() > 0L
											&& req.getType() == 5L) {

										launcher.getDataManager().getNotificationHelper().notifySiteLimit(siteEntry.getUrl(), false);
									}
								}
							}
						}
					}
					catch (Throwable e) {}
				}
				List<Long> siteIds = urlCache.saveSiteList(sites);
				// Without a store, the list reaches the cache only: no sync time is set, no
				// entries are removed and nothing is written to the database.
				if (store != null) {

					urlCache.setLastSyncTime(launcher.getContext(),
							response.getTimestamp());
					// Ids returned by saveSiteList are removed from the store before the cache is
					// written back.
					if (siteIds != null && siteIds.size() > 0)
						SiteAccessManager.removeEntries(store, siteIds);
					urlCache.saveToDatabase(store);
				}
			}
		}
		catch (Throwable e) {}
		finally {

			// Runs on every outcome once a response has arrived; the early null return above
			// leaves the fields set, so the task can then be run again.
			urlCache = null;
			url = null;
			timestamp = 0;
			store = null;
			kidId = null;
			requestQueue = null;
			launcher = null;
		}
		return response;
	}

	/**
	 * Loads and applies the current site permissions.
	 */
	@Override
	public void run() {

		// The response is discarded here.
		resolve();
	}
}
