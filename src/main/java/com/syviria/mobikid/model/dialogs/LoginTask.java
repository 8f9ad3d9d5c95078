package com.syviria.mobikid.model.dialogs;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * POST login with the login and password. The server answers status and message, and its session
 * cookie stays with the request queue. Status 3 (or 1) is a login: the credentials are then saved
 * in the Account, so later starts log in with them.
 */
public final class LoginTask extends ServerRequestTask {
	private String username;
	private String password;

	public LoginTask(FragmentActivity activity, ResultCallback callback) {
		super(activity, callback);
	}

	public LoginTask(Context context, RequestQueue queue, NetworkConnectivity network, ResultCallback callback) {
		super(context, queue, network, callback);
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected final boolean isInputValid(Object[] params) {
		return true;
	}

	@Override
	protected final int getRequestType(Object[] params) {
		return 1;
	}

	@Override
	protected final String getRequestUrl(Object[] params) {
		return EndpointSelector.loginUrl;
	}

	@Override
	protected final Map getParams(Object[] params) {
		Map<String, String> map = new HashMap<String, String>();
		// Without a stored account both are empty, and the server refuses the login.
		map.put("login", username != null ? username : "");
		map.put("password", password != null ? password : "");
		return map;
	}

	@Override
	protected final Pair<Integer, LoginResult> parseResponse(JsonReader reader) {
		int status = LoginResult.UNSET_STATUS;
		String message = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("status")) {
				status = reader.nextInt();
			} else if (name.equals("message")) {
				message = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return new Pair<Integer, LoginResult>(status == 3 || status == 1 ? 1 : 0, new LoginResult(status, message));
	}

	@Override
	protected final boolean onResultTrue(Object result) {
		Account account = AccountStorage.load(activity);
		account.setLogin(username);
		account.setPassword(password);
		AccountStorage.save(activity, account);
		return true;
	}

	@Override
	protected final boolean onResultFalse(Object result) {
		return false;
	}
}
