package com.syviria.mobikid.model.server;

import android.content.Context;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;
import com.syviria.mobikid.update.UpdateResult;

import java.util.HashMap;
import java.util.Map;

/**
 * GET versions/check. The reply holds status (1 ok), code (0 up to date, 1 forced, 2 optional),
 * an optional message and timestamp, the last change of the server constants: a newer timestamp
 * fetches them from versions/timeconst.
 */
final class VersionCheckRequest extends ServerRequestTask {
	private final ServerConstants constants;
	private final int versionCode;
	private long constantsTimestamp;

	VersionCheckRequest(Context ctx, RequestQueue queue, NetworkConnectivity network, ResultCallback callback, ServerConstants constants, int versionCode) {
		super(ctx, queue, network, callback);
		this.constants = constants;
		this.versionCode = versionCode;
	}

	@Override
	protected final boolean isInputValid(Object[] params) {
		return true;
	}

	@Override
	protected final int getRequestType(Object[] params) {
		return 0;
	}

	@Override
	protected final String getRequestUrl(Object[] params) {
		return EndpointSelector.versionsCheckUrl;
	}

	@Override
	protected final Map getParams(Object[] params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("version_brand", "clean");
		map.put("version_code", String.valueOf(versionCode));
		return map;
	}

	@Override
	protected final Pair<Integer, UpdateResult> parseResponse(JsonReader reader) {
		int status = 0, code = 0;
		String message = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("status")) {
				status = reader.nextInt();
			} else if (name.equals("code")) {
				code = reader.nextInt();
			} else if (name.equals("message")) {
				message = reader.nextString();
			} else if (name.equals("timestamp")) {
				constantsTimestamp = reader.nextLong();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		UpdateResult result = new UpdateResult(code, message);
		result.setData(message);
		return new Pair<Integer, UpdateResult>(status == 1 ? 1 : 0, result);
	}

	@Override
	protected final boolean onResultTrue(Object result) {
		return true;
	}

	@Override
	protected final boolean onResultFalse(Object result) {
		return false;
	}

	@Override
	protected final void deliverResult(Pair result) {
		// Runs on the main thread, where the constants request may be started.
		if (constantsTimestamp > 0L && constants.isUpdateNeeded(constantsTimestamp)) {
			constants.fetchConstants();
		}
		super.deliverResult(result);
	}
}
