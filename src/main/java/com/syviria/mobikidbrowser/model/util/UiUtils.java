/*
 * Static helpers for views and browser tabs: pixel conversion, bitmap encoding, MIME lookup, URL
 * and intent handling, temp-file cleanup, saving search history and keyboard control. The tab
 * helpers build a flag word from the value 1, plus bit 0x20 when useDesktopMode is set and bit
 * 0x40 for an unselected tab, and pass it to Tabs.d(). The two load helpers open a tab directly
 * when Tabs.d().a() returns 0; otherwise they broadcast a Tab:Load event carrying the target and
 * the tab id.
 */
package com.syviria.mobikidbrowser.model.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.gecko.GeckoEvent;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.c_2;
import org.mozilla.gecko.db.x;
import org.mozilla.gecko.iz;
import org.mozilla.gecko.mozglue.ContextUtils.SafeIntent;
import org.mozilla.gecko.np;
import org.mozilla.gecko.util.v;

/**
 * UI-related utilities
 *
 */
public final class UiUtils {

    private static boolean enabled = true;

    public static float dpToPx(final float dp, final Context context) {
        final Resources r = context.getResources();
        // densityDpi divided by the 160 dpi baseline scales dp, e.g. 8 dp at 320 dpi gives 16 px.
        return r.getDisplayMetrics().densityDpi / 160.0F * dp;
    }

    public static String bitmapToBase64(final Bitmap thumb) {
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; Base64.DEFAULT wraps the
        // output with line breaks.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        return Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
    }

    public static String getMimeType(final File file) {

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = mime.getMimeTypeFromExtension(extension);

        // An unknown or missing extension falls back to the wildcard type.
        if (mimeType == null) {
            mimeType = "*/*";
        }

        return mimeType;

    }

    public static boolean isUrlValid(final String url) {
        return c_2.a(url);
    }

    public static String stripTrailingHash(String url) {
        if (url != null) {
            // Removes only one trailing '#', e.g. "a#" becomes "a" and "a##" becomes "a#"; null
            // becomes an empty string.
            if (url.endsWith("#")) {
                url = url.substring(0, url.length() - 1);
            }
        } else {
            url = "";
        }
        return url;
    }

    public static String getIntentUrl(final SafeIntent intent) {

        final String action = intent.getAction();

        final String intentUrl;

        // These two actions yield null; any other action returns the intent's data string, which
        // may itself be null.
        if ("org.mozilla.gecko.ACTION_ALERT_CALLBACK".equals(action) || "org.mozilla.fennec.helperBroadcastAction".equals(action)) {
            intentUrl = null;
        } else {
            intentUrl = intent.getDataString();
        }

        return intentUrl;

    }

    public static np openTabWithIntent(String target, final SafeIntent intent, final int flags, final boolean useDesktopMode) {

        np tab;
        if (target == null) {
            // A null target opens the homepage and ignores the intent and flags.
            tab = openHomepage(useDesktopMode);
        } else {
            int newflags = useDesktopMode ? (flags | 0x20) : flags;
            tab = Tabs.d().a(target, intent, newflags);
        }

        return tab;

    }

    public static np openTab(String target, final boolean useDesktopMode, final boolean selected) {
        // For example, desktop mode with selected set to false gives 1 | 0x20 | 0x40 = 0x61.
        int flags = 1 | (useDesktopMode ? 0x20 : 0);
        if (!selected) {
            flags |= 0x40;
        }
        return Tabs.d().a(target, flags);
    }

    public static np openHomepage(boolean useDesktopMode) {
        // Opens a fixed homepage URL as the selected tab.
        return openTab("http://www.google.com", useDesktopMode, true);
    }

    public static void clearTempFiles(final Context context) {

        final File tempFilePath = context.getExternalFilesDir("temp");

        if (tempFilePath != null) {
            // Deletes only the files directly inside the external temp directory, and the results
            // are ignored. getExternalFilesDir gives null when storage is unavailable, listFiles
            // gives null when the path is not a directory, and File.delete fails on non-empty
            // subdirectories.
            File[] fileList = tempFilePath.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    file.delete();
                }
            }
        }

    }

    public static void saveSearchHistory(final Context context, final String value) {
        // Does nothing when AppHelpers.a returns false for this key or when the value is null or
        // empty; otherwise the write is handed to v.c as a SearchHistoryWriter.
        if (com.syviria.mobikid.utils.AppHelpers.a("mobikid.search_history.enabled", true)) {
            if (!TextUtils.isEmpty(value)) {
                final x database = iz.a(context).a();
                v.c(new SearchHistoryWriter(database, context, value));
            }
        }
    }

    public static void loadUrlWithEngine(String target, String engine, boolean useDesktopMode, int multiprocessAwareTab) {

        int flags = 1 | (useDesktopMode ? 0x20 : 0);
        if (Tabs.d().a() == 0) {
            Tabs.d().a(target, engine, -1, flags);
        } else {

            JSONObject loadInfo = new JSONObject();

            // JSONObject.put throws only for a null key or a non-finite number, and neither occurs
            // here.
            try {
                loadInfo.put("url", target);
                loadInfo.put("parentId", -1);
                loadInfo.put("newTab", false);
                loadInfo.put("tabID", multiprocessAwareTab);
                loadInfo.put("engine", engine);
                loadInfo.put("desktopMode", useDesktopMode);
            } catch (Exception e) {
                // empty
            }

            // The broadcast carries newTab false and parentId -1 along with the engine and the
            // desktop flag.
            GeckoAppShell.a(GeckoEvent.createBroadcastEvent("Tab:Load", loadInfo.toString()));

        }

    }

    public static void loadUrlInTab(String target, boolean useDesktopMode, int multiprocessAwareTab) {

        int flags = 1 | (useDesktopMode ? 0x20 : 0);

        if (Tabs.d().a() == 0) {
            // Same as loadUrlWithEngine, but with no engine in either path.
            Tabs.d().a(target, flags);
        } else {

            JSONObject loadInfo = new JSONObject();

            try {
                loadInfo.put("url", target);
                loadInfo.put("parentId", -1);
                loadInfo.put("newTab", false);
                loadInfo.put("tabID", multiprocessAwareTab);
                loadInfo.put("desktopMode", useDesktopMode);
            } catch (Exception e) {
                // empty
            }

            GeckoAppShell.a(GeckoEvent.createBroadcastEvent("Tab:Load", loadInfo.toString()));

        }

    }

    public static boolean hideKeyboard(final Context context, final IBinder uiNeedsIt) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(uiNeedsIt, 0);
    }

    public static boolean showKeyboard(final Context context, final EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        return imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
