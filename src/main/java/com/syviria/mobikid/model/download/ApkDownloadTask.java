package com.syviria.mobikid.model.download;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.Map;

/**
 * GET apk_download: the reply holds status (1 ok) and the APK's url, which the callback gets.
 */
public final class ApkDownloadTask extends ServerRequestTask {

	public ApkDownloadTask(FragmentActivity activity, ResultCallback<String> callback) {
		super(activity, callback);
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
		return EndpointSelector.apkDownloadUrl;
	}

	@Override
	protected final Map getParams(Object[] params) {
		return null;
	}

	@Override
	protected final Pair<Integer, String> parseResponse(JsonReader reader) {
		int status = 0;
		String url = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("status")) {
				status = reader.nextInt();
			} else if (name.equals("url")) {
				url = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return new Pair<Integer, String>(status == 1 && url != null ? 1 : 0, url);
	}

	@Override
	protected final boolean onResultTrue(Object result) {
		return true;
	}

	@Override
	protected final boolean onResultFalse(Object result) {
		return false;
	}
}
