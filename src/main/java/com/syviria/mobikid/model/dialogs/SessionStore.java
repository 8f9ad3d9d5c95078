package com.syviria.mobikid.model.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the UserSession in the "UserSession" preferences file.
 */
public final class SessionStore {
    private static final String PREFS = "UserSession";

    private SessionStore() {
    }

    /**
     * @return the stored session, or null when none was saved
     */
    public static UserSession load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("stored", false)) {
            return null;
        }
        UserSession session = new UserSession(prefs.getString("login", null));
        session.setParentId(prefs.getString("parent_id", null));
        session.setKidId(prefs.getString("kid_id", null));
        session.setExtra(prefs.getString("extra", null));
        return session;
    }

    public static void save(Context context, UserSession session) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("stored", true)
                .putString("login", session.getLogin())
                .putString("parent_id", session.getParentId())
                .putString("kid_id", session.getKidId())
                .putString("extra", session.getExtra())
                .commit();
    }
}
