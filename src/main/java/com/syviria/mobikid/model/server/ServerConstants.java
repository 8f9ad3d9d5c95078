/*
 * Manages numeric server constants. fetchConstants requests them through ParamsRequest, and
 * ConstantsCallback parses, applies and saves them. loadFromPreferences restores the saved ones by
 * reading back the stored name list. Values are pushed into PinSetting entries by name. Persistent
 * state lives in the mobikidServerConstantsFile and AlternativePackagesPref preferences.
 */
package com.syviria.mobikid.model.server;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.ConfigurationHost;
import com.syviria.framework.fragments.FragmentMainManager;
import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.newconfiguration.ConfigurationController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *	Klasa do obsługi stałych serwera
 */
public final class ServerConstants {
	static final boolean DEBUG = FrameworkConfig.DEBUG_SERVER_CONSTANTS;

	/**
	 * Holds the previously stored timestamp read by isUpdateNeeded.
	 */
	private long lastUpdated;
	Context context;

	// prywatny konstruktor
	private ServerConstants(Context ctx) {
		context = ctx;
	}

	// metoda tworząca instancję
	public static ServerConstants create(Context ctx) {
		return new ServerConstants(ctx);
	}

	// metoda do aktualizowania listy stałych
	static void applyConstants(Map<String, Long> map) {
		Set<String> keys = map.keySet();

		for (String key : keys) {
			PinSetting item = PinSetting.find(key);
			if (item != null) {
				// Values are narrowed to int, so longs outside the int range wrap. Names without a
				// matching PinSetting are ignored.
				item.setValue(map.get(key).intValue());
			}
		}
	}

	// metoda do odczytywania listy stałych z obiektu SharedPreferences
	private static void loadConstants(Map<String, Long> map,
			SharedPreferences prefs, String[] names) {
		Long val;

		for (String name : names) {
			// -1 marks a missing key, so a constant actually stored as -1 is skipped as well.
			val = prefs.getLong(name, -1);
			if (val != -1) {
				map.put(name, val);
			}
		}
	}

	// metoda zwracająca czas ostatniej aktualizacji wersji
	public static long getChildUpdateTime(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(
				"mobikidServerConstantsFile", Context.MODE_PRIVATE);
		return pref.getLong("claro_child_update", -1);
	}

	// metoda do parsowania wartości
	static Map<String, Long> parseConstants(Map<String, String> input) {
		Map<String, Long> output = new HashMap<String, Long>();
		Set<String> keys = input.keySet();
		Long val;
		for (String key : keys) {
			try {
				// Non-numeric values throw and are skipped. For example, {"a":"5","b":"x"} yields
				// {a=5}.
				val = Long.valueOf(input.get(key));
				if (val != null) {
					output.put(key, val);
				}
			} catch (NumberFormatException e) {
				continue;
			}
		}
		return output;
	}

	// metoda do pobrania stałych z obiektu SharedPreferences
	public final void loadFromPreferences() {
		Map<String, Long> constList = new HashMap<String, Long>();
		SharedPreferences prefs = context.getSharedPreferences(
				"mobikidServerConstantsFile", Context.MODE_PRIVATE);
		loadConstants(constList, prefs,
				prefs.getString("constantsNameSet", "").split(" "));
		applyConstants(constList);
	}

	// metoda sprawdzająca czy należy zaktualizować stałe
	protected final boolean isUpdateNeeded(long timestamp) {
		boolean status;

		// Reads the previous timestamp, then stores the new one before comparing. With 100 stored,
		// a call with 200 returns true, and a second call with 200 returns false.
		lastUpdated = context.getSharedPreferences("mobikidServerConstantsFile",
				Context.MODE_PRIVATE).getLong("constantsLastUpdatedValue", 0);
		SharedPreferences prefs = context.getSharedPreferences(
				"mobikidServerConstantsFile", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("constantsLastUpdatedValue", timestamp);
		editor.commit();

		status = (lastUpdated < timestamp);
		return status;
	}

	// metoda do pobrania pakietów alternatywnych
	public final List<String> getAlternativePackages() {
		SharedPreferences pref;
		String all;
		List<String> allPackages = new ArrayList<String>();

		pref = context.getSharedPreferences(
				"AlternativePackagesPref",
				Context.MODE_PRIVATE);
		all = pref.getString("AlternativePackagesValue", "");

		// Entries are expected to be separated by single spaces, as in the stored string.
		for (String pkg : all.split(" ")) {
			allPackages.add(pkg);
		}

		return allPackages;
	}

	// metoda asynchronicznego pobierania stałych
	protected final void fetchConstants() {
		ConstantsCallback callback = new ConstantsCallback(this);
		FragmentActivity activity = (FragmentActivity) context;
		FragmentMainManager helper;

		// The activity supplies the request queue and network, either as a configuration host or
		// as a main-manager provider. The context must therefore be a FragmentActivity
		// implementing the matching interface.
		if (ConfigurationController
				.isConfigurationActivity((Activity) context)) {
			helper = ((ConfigurationHost) activity).getConfig();
		} else {
			helper = ((MainManagerProvider) activity).getMainManager();
		}

		ParamsRequest task = new ParamsRequest(context, helper.getQueue(),
				helper.getNetwork(), callback);
		task.setShowDialog(false);
		// Runs asynchronously, and results arrive only through ConstantsCallback.
		task.execute(new Void[0]);
	}
}
