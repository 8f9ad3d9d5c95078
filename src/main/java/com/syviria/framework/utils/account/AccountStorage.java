/*
 * Reads and writes account data and login status in the private SharedPreferences file "lm". Each
 * string is passed through XorCipher with the class key and then Base64-encoded. load and save
 * build and persist an Account field by field through loadEncrypted and putEncrypted, which must
 * use the same preference names, so a name changed in one place must change in the other. The two
 * boolean flags are stored as plain booleans. checkNotEmpty and checkMinLength validate EditText
 * input and return a localized error message, or null if the input passes.
 */
package com.syviria.framework.utils.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.crypto.XorCipher;
import com.syviria.mobikid.R;
import com.syviria.mobikid.model.dialogs.LoginResult;

/**
 * Magazyn danych uwierzytelniania (zaszyfrowanych w SharedPreferences).
 */
public final class AccountStorage {

	/**
	 * flaga
	 */
	private static boolean debug = FrameworkConfig.DEBUG_ACCOUNT;

	/**
	 * Klucz szyfrujący dane przechowywane w SP
	 */
	private static final byte[] key = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Wczytuje dane
	 * @param context - kontekst
	 * @return konto
	 */
	public static Account load(final Context context) {
		// Stays null when context is null; otherwise every field is set, with null for any value
		// that is missing or fails to decode.
		Account res = null;
		if (null != context) {
			res = new Account();
			final SharedPreferences sharedPreferences = context.getSharedPreferences("lm", Context.MODE_PRIVATE);
			final String login = loadEncrypted(sharedPreferences, "logk");
			res.setLogin(login);
			// The password is read only when a login exists; with no login it is set to null as
			// well.
			res.setPassword(null == login ? login : AccountStorage.loadEncrypted(sharedPreferences, "pwk"));
			res.setAutoLogin(sharedPreferences.getBoolean("alk", false));
			final String twOAuthK = AccountStorage.loadEncrypted(sharedPreferences, "twOathk");
			res.setTwoOAuthKey(twOAuthK);
			final boolean use = sharedPreferences.getBoolean("usetwOAK", false);
			// The stored flag counts only when a key was loaded; a missing or undecodable key
			// forces the flag to false.
			if (null != twOAuthK) {
				res.setUseTwoOAuthKey(use);
			} else {
				res.setUseTwoOAuthKey(false);
			}
			res.setParentId(AccountStorage.loadEncrypted(sharedPreferences, "parrentID"));
			
			res.setKidId(AccountStorage.loadEncrypted(sharedPreferences, "kidID"));
			
			res.setParentNumber(AccountStorage.loadEncrypted(sharedPreferences, "parent_number"));
			
			res.setLastAttemptTime(AccountStorage.loadEncrypted(sharedPreferences, "auth_last_attempt_time"));
			
			res.setAttemptCount(AccountStorage.loadEncrypted(sharedPreferences, "auth_attempt_count"));
		}
		return res;
	}

	/**
	 * Wczytywanie szyfrowych
	 * @param sp - Obiekt preferences
	 * @param prefName - Nazwa obiektu
	 * @return Pobrana wartość
	 */
	private static String loadEncrypted(final SharedPreferences sp, final String prefName) {
		// Reverses putEncrypted: Base64 text to bytes, XorCipher.decrypt with the class key, then
		// UTF-8 text. A missing name returns null, and any failure in these steps also returns
		// null instead of throwing.
		String d = null;

		if (null != sp) {
			d = sp.getString(prefName, null);
			if (null != d) {
				// decrypt:
				try {
					final byte[] enc4 = d.getBytes();
					final byte[] decoded = Base64.decode(enc4, Base64.NO_WRAP);
					final byte[] pwBytes = XorCipher.decrypt(AccountStorage.key, decoded);
					d = new String(pwBytes, "UTF-8");
				} catch (Throwable t) {
					if (debug) {
						new StringBuilder("loadEncryptedDataFromSP error for key ")
								.append(prefName)
								.toString();
					}
					d = null;
				}
			}
		}
		return d;
	}

	/**
	 * Sprawdzanie czy puste
	 * @param et - Edit text do sprawdzenia
	 * @return Błąd (lub null)
	 */
	public static String checkNotEmpty(final EditText et) {
		String result = null;
		if (null != et) {
			// Whitespace-only text counts as empty, so "   " yields the fill-all-fields message.
			if (null == et.getText() || et.getText().toString().trim().length() == 0) {
				result = et.getContext().getString(R.string.ublr_conn_err_fill_all_fields);
			}
		}
		return result;
	}

	/**
	 * Sprawdzanie minimalnej długości w ET
	 * @param et - Edit text do sprawdzenia
	 * @param minLength - Długość
	 * @return Błąd(lub null)
	 */
	public static String checkMinLength(final EditText et, final int minLength) {
		String result = null;
		if (null != et) {
			int ml = minLength;
			// A negative minimum is clamped to 0, which leaves only the empty check able to fail.
			if (ml < 0) {
				ml = 0;
			}
			String nempty = checkNotEmpty(et);
			if (null != nempty) {
				result = nempty;
			} else if (et.getText().toString().trim().length() < ml) {
				result = et.getContext().getString(R.string.ublr_conn_err_txt_length)
						.replace("%s", String.valueOf(ml));
			}
		}
		return result;
	}

	/**
	 * Zapis statusu logowania
	 * @param context - Kontekst aplikacji
	 * @param status - Status logowania
	 */
	public static void saveLoginStatus(final Context context, final int status) {
		if (null != context) {
			final SharedPreferences sp = context.getSharedPreferences("lm", Context.MODE_PRIVATE);
			final SharedPreferences.Editor edit = sp.edit();
			// The status is stored as its decimal string, encoded like the other values, so
			// getLoginStatus must decode it and parse it back.
			AccountStorage.putEncrypted(edit, "login_status", String.valueOf(status));
			// commit writes the change synchronously before returning.
			edit.commit();
		}
	}

	/**
	 * Zapis konta
	 * @param context - Kontekst aplikacji
	 * @param acc - Konto do zapisu
	 */
	public static void save(final Context context, final Account acc) {
		// acc must not be null whenever context is not, because its getters are called without a
		// check.
		if (null != context) {
			final SharedPreferences sp = context.getSharedPreferences("lm", Context.MODE_PRIVATE);
			final SharedPreferences.Editor edit = sp.edit();
			AccountStorage.putEncrypted(edit, "logk", acc.getLogin());
			AccountStorage.putEncrypted(edit, "pwk", acc.getPassword());
			
			AccountStorage.putEncrypted(edit, "twOathk", acc.getTwoOAuthKey());
			
			boolean auto = acc.isAutoLogin();
			if(null!= edit) {
				edit.putBoolean("alk", auto);
			}
			auto = acc.isUseTwoOAuthKey();
			if(null!= edit) {
				edit.putBoolean("usetwOAK", auto);
			}
			AccountStorage.putEncrypted(edit, "parrentID", acc.getParentId());
			
			AccountStorage.putEncrypted(edit, "kidID", acc.getKidId());
			
			AccountStorage.putEncrypted(edit, "parent_number", acc.getParentNumber());
			
			AccountStorage.putEncrypted(edit, "auth_attempt_count", acc.getAttemptCount());
			
			AccountStorage.putEncrypted(edit, "auth_last_attempt_time", acc.getLastAttemptTime());
			edit.commit();
		}
	}

	/**
	 * Zapis szyfrowej; przy braku wartości lub błędzie zapisuje null
	 * @param editor - Edytor preferences
	 * @param prefName - Nazwa pola
	 * @param data - Wartość
	 */
	private static void putEncrypted(final SharedPreferences.Editor editor, final String prefName, final String data) {
		if (null != editor) {
			// Null data, or any exception while encoding, falls through to putString with null,
			// which SharedPreferences treats as removing the name; load then reads null for it.
			if (null != data) {
				try {
					final byte[] datab = data.getBytes("UTF-8");
					final byte[] ciphertext = XorCipher.encrypt(key, datab);
					final byte[] encryptedBytes = Base64.encode(ciphertext, Base64.NO_WRAP);
					editor.putString(prefName, new String(encryptedBytes));
					// Returning here skips the null write below once the value has been stored.
					return;
				} catch (Throwable t) {
					if (AccountStorage.debug) {
						new StringBuilder("saveEncryptedDataToSP error! for key ")
								.append(prefName)
								.toString();
					}
				}
			}
			editor.putString(prefName, null);
		}
	}

	/**
	 * Pobieranie statusu logowania
	 * @param context - Kontekst aplikacji
	 * @return Status logowania
	 */
	public static int getLoginStatus(final Context context) {
		// Stays 0 when no status was saved or it failed to decode; a null context returns
		// LoginResult.UNSET_STATUS instead.
		int res = 0;
		if (null == context) {
			res = LoginResult.UNSET_STATUS;
		} else {
			final SharedPreferences sp = context.getSharedPreferences("lm", Context.MODE_PRIVATE);
			final String data = AccountStorage.loadEncrypted(sp, "login_status");
			if (null != data) {
				// Decoded text that is not a decimal integer makes parseInt throw
				// NumberFormatException, which is not caught here.
				res = Integer.parseInt(data);
			}
		}
		return res;
	}
}
