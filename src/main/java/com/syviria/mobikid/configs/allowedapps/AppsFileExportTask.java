/*
 * Builds the request body for the user's app choices and sends it to the chosen-data endpoint.
 * writeAppsFile writes "kid_id=<id>&data={"apps":[...]}" into a file in the app's internal files
 * directory and returns its path. The task's input is a String array whose first element is such a
 * path, and getParams passes it on. parseResponse turns the server's JSON status and message into
 * a (code, text) pair.
 */
package com.syviria.mobikid.configs.allowedapps;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.framework.utils.account.Account;
import com.syviria.framework.utils.account.AccountStorage;
import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.ResultCallback;
import com.syviria.mobikid.model.ServerRequestTask;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.dialogs.SessionStore;
import com.syviria.mobikid.model.dialogs.UserSession;
import com.syviria.mobikid.model.endpoints.EndpointSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AppsFileExportTask extends ServerRequestTask {
	/**
	 * When true, entries whose isPinned() is true are left out of the written file.
	 */
	private boolean skipHidden = false;

	public AppsFileExportTask(Context context, RequestQueue queue, NetworkConnectivity connectivity, ResultCallback<String> callback, boolean skipHidden) {
		super(context, queue, connectivity, callback);
		this.skipHidden = skipHidden;
	}

	@Override
	protected final boolean onResultFalse(Object result) {
		return false;
	}

	@Override
	protected final boolean onResultTrue(Object result) {
		return false;
	}

	@Override
	protected final Pair<Integer, String> parseResponse(JsonReader jsonReader) {
		// Reads one flat object field by field; unknown fields are skipped.
		jsonReader.beginObject();

		// -1 means no status has been read yet.
		int status = -1;
		while (jsonReader.hasNext()) {
			String tag = jsonReader.nextName();

			if (tag.equals("status")) {
				status = jsonReader.nextInt();

				if (DEBUG) {
					new StringBuilder().append(tag).append(" = ").append(status);
				}
			} else if (tag.equals("message")) {
				String res = jsonReader.nextString();
				// Returns early only if status 0 was read before the message; for
				// {"message":"x","status":0} the message arrives while status is -1, is dropped,
				// and the generic error text is returned instead.
				if (status == 0) {
					return new Pair<>(0, res);
				}
			} else {
				jsonReader.skipValue();
			}
		}

		// Any status other than 1, including a missing one (-1), falls back to the generic JSON
		// error string.
		if (status == 1) {
			return new Pair<>(1, null);
		} else {
			String res = this.activity.getString(R.string.error_generic_json);
			return new Pair<>(0, res);
		}
	}

	/**
	 * Replaces any earlier selectAppsFile.txt and returns its absolute path, or null if any step
	 * throws, because every throwable is caught below.
	 */
	public final String writeAppsFile(Map<String, AppEntry> apps) {
		String fileCompletePath = this.activity.getFilesDir().getAbsolutePath();

		String generatedFilePath = null;
		FileOutputStream outS = null;
		try {
			File file = new File(fileCompletePath, "selectAppsFile.txt");
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				UserSession s = SessionStore.load(activity);
				Account account = AccountStorage.load(activity);

				// A missing session is built from the stored account and saved; the account is
				// dereferenced here and again for the kid id, so a null account ends in the catch
				// and a null result.
				if (s == null) {
					String name = account.getLogin();
					s = new UserSession(name);
					s.setParentId(account.getParentId());
					s.setKidId(account.getKidId());

					SessionStore.save(activity, s);
				}

				File file2 = file;
				outS = new FileOutputStream(file2);

				// The kid id comes from the account, not the session; the JSON array opened in
				// this prefix is closed with "]}" after the loop.
				String kidId = account.getKidId();
				StringBuilder buff = new StringBuilder("kid_id");
				buff.append("=");
				buff.append(kidId);
				buff.append("&");
				buff.append("data");
				buff.append("=");
				buff.append("{\"apps\"").append(":").append("[");

				StringBuilder logBuilder = null;

				if (DEBUG) {
					logBuilder = new StringBuilder("{\"apps\":[");
				}

				outS.write(buff.toString().getBytes());
				// A comma precedes each written entry except the first.
				int shown = 0;
				Set<Map.Entry<String, AppEntry>> set = apps.entrySet();
				for (Map.Entry<String, AppEntry> e: set) {
					if (DEBUG) {
						new StringBuilder("== KEY : ").append(e.getKey());
					}

					String encodedKey = e.getKey();

					// Skipped entries do not increase shown, so the comma rule holds even when
					// leading entries are skipped: with A pinned, then B and C, B is written
					// without a comma and C with one.
					if (e.getValue().isPinned() && skipHidden) {
						if (DEBUG) {
							new StringBuilder("WITHOUTAPP : ").append(e.getValue().getPackageName());
						}
						continue;
					}
					shown++;
					// The builder is reused per entry; clearing it keeps the prefix or earlier
					// entries from being written again.
					buff.setLength(0);
					// No comma before the first written entry
					if (shown > 1) {
						buff.append(",");
					}
					buff.append("{");
					// Key and label are URL-encoded as UTF-8 before quoting, so the label A & B is
					// written as A+%26+B.
					buff.append("\"idn\": \"").append(URLEncoder.encode(encodedKey, "UTF-8")).append("\",");

					String encodedLabel = e.getValue().getLabel();

					buff.append("\"name\": \"").append(URLEncoder.encode(encodedLabel, "UTF-8")).append("\",");
					// granted is written unquoted as 1 or 0 from the limiter's enabled flag.
					buff.append("\"granted\": ").append(e.getValue().getLimiter().isEnabled() ? '1' : '0');

					buff.append("}");
					if (DEBUG) {
						logBuilder.append(buff.toString());
					}
					outS.write(buff.toString().getBytes());
				}

				// In debug builds the JSON part, without the kid_id prefix, is also written to
				// mobikid/AllowedAppsLog.txt on external storage; errors there are ignored and do
				// not change the returned path.
				if (DEBUG) {
					logBuilder.append("]}");
					{
						FileOutputStream log = null;
						try {
							File mob = new File(Environment.getExternalStorageDirectory(), "mobikid");

							if (!mob.exists()) {
								mob.mkdirs();
							}

							File logFile = new File(mob, "AllowedAppsLog.txt");
							if (logFile.exists() && logFile.isDirectory()) {
								logFile.delete();
							}
							log = new FileOutputStream(logFile, false);
							log.write(logBuilder.toString().getBytes());
						} catch (Throwable ignored) {
							getClass().getCanonicalName();
						} finally {
							if (log != null) {
								try {
									log.close();
								} catch (Throwable ignored) {
									String cn = getClass().getCanonicalName();
								}
							}
						}
					}
				}

				outS.write("]}".getBytes());
				// Closing here and then nulling the reference keeps the finally block from closing
				// the stream a second time.
				outS.close();

				outS = null;

				// The path is set only after the body was fully written and closed.
				generatedFilePath = file.getAbsolutePath();
			} finally {
				if (outS != null) {
					outS.close();
				}
			}
		} catch (Throwable ignored) {

		}
		return generatedFilePath;
	}

	@Override
	protected final boolean isInputValid(Object[] input) {
		final String[] paths = (String[]) input;
		// Requires a non-null array with at least one element, since getParams reads element 0.
		return null != paths && paths.length != 0;
	}

	@Override
	protected final int getRequestType(Object[] input) {
		return 1;
	}

	@Override
	protected final String getRequestUrl(Object[] input) {
		return EndpointSelector.sendChosenDataUrl;
	}

	@Override
	protected final Map getParams(Object[] input) {
		String[] fileToSend = (String[]) input;
		Map<String, String> params = new HashMap<>(1);

		String file = fileToSend[0];
		// Only the first input element is used, stored under the key {#FILE}#.
		params.put("{#FILE}#", file);

		return params;
	}
}
