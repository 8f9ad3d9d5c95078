/*
 * Result callback for the server parameter request. On success it converts the returned
 * name-to-string map into numeric constants, applies them to PinSetting, and saves them with a
 * space-separated list of their names. The raw alternative_packages string is stored in its own
 * preferences file.
 */
package com.syviria.mobikid.model.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.syviria.mobikid.model.ResultCallback;

import java.util.Map;
import java.util.Set;

final class ConstantsCallback implements ResultCallback {
	private ServerConstants owner;

	ConstantsCallback(ServerConstants serverConstants) {
		owner = serverConstants;
	}

	@Override
	public final void onError(String message) {
		if (ServerConstants.DEBUG) 
		{
			new StringBuilder("Nie udało się pobrać stałych z serwera! ").append(message);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(boolean status, Object input) {
		Map<String, String> all = (Map<String, String>) input;
		if (status) {
			Map<String, Long> parsed = ServerConstants.parseConstants(all);
			if (ServerConstants.DEBUG) {
				for (String key : parsed.keySet()) {
					new StringBuilder().append(key).append(" : ").append(parsed.get(key));
				}
			}

			parsed = ServerConstants.parseConstants(all);
			// Read from the unparsed map because parseConstants drops any value that is not a
			// number.
			String packagesString = all.get("alternative_packages");
			if (packagesString != null) {
				owner.context
				.getSharedPreferences(
						"AlternativePackagesPref",
						Context.MODE_PRIVATE)
						.edit()
						.putString(
								"AlternativePackagesValue",
								packagesString).commit();
			}

			ServerConstants.applyConstants(parsed);
			Set<String> keys = parsed.keySet();
			SharedPreferences.Editor editor = owner.context
					.getSharedPreferences("mobikidServerConstantsFile",
							Context.MODE_PRIVATE).edit();

			StringBuilder builder = new StringBuilder();
			// Names are joined as "a b " so that loadFromPreferences can split the list and know
			// which keys to read back.
			for (String key : keys) {
				builder.append(key);
				builder.append(" ");
				editor.putLong(key, parsed.get(key));
			}

			editor.putString("constantsNameSet", builder.toString());
			editor.commit();
		} else {
			// A failed request is reported through onError with a null message.
			onError(null);
		}
	}
}
