/*
 * Saves a kid's avatar. getParams sends kid_id and img_url to kidsAvatarUrl, and parseResponse
 * reads the reply's "status" field to pick the result code.
 */
package com.syviria.mobikid.configs.avatars;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.Map;

public final class SaveImageRequest extends ServerRequestTask
{
	private String imageUrl;
	private String kidId;

	public SaveImageRequest(FragmentActivity activity, String imageUrl, String kidId, ResultCallback<Void> callback)
	{
		super(activity, callback);
		this.imageUrl = imageUrl;
		this.kidId = kidId;
	}

	@Override
	protected final Pair<Integer, Void> parseResponse(JsonReader reader)
	{
		reader.beginObject();
		while(reader.hasNext()) {
			String varName = reader.nextName();
			if(!varName.equals("status")) {
				reader.skipValue();
				continue;
			}

			int status = reader.nextInt();
			if(status == 0) {
				return new Pair(Integer.valueOf(0), null);
			}

			if(DEBUG) {
				String.valueOf(status);
			}
		}

		reader.endObject();
		return new Pair(Integer.valueOf(1), null);
	}

	@Override
	protected final boolean onResultFalse(Object result)
	{
		return false;
	}

	@Override
	protected final boolean onResultTrue(Object result)
	{
		return false;
	}

	@Override
	protected final boolean isInputValid(Object[] params)
	{
		return true;
	}

	@Override
	protected final int getRequestType(Object[] objects)
	{
		// The request type is 1, where CategoriesRequest uses 0.
		return 1;
	}

	@Override
	protected final String getRequestUrl(Object[] objects)
	{
		return EndpointSelector.kidsAvatarUrl;
	}

	@Override
	protected final Map getParams(Object[] objects)
	{
		// Sized for exactly the two parameters put below.
		HashMap params = new HashMap(2);
		params.put("kid_id", this.kidId);
		params.put("img_url", this.imageUrl);
		return params;
	}
}
