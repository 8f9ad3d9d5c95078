/* Stand-in for the Gecko engine's tab queue helper (org.mozilla.gecko.tabqueue.a_2): URLs queued while the browser
   was closed sit as a JSON array in a file of the profile; a(..) opens them in the background, deletes the file and
   sends "Tabs:TabsOpened". Nothing in the app queues URLs, so the file is normally absent. */
package org.mozilla.gecko.tabqueue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.EventDispatcher;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.iz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
    static final String QUEUE_FILE = "tab_queue_url_list.json";
    static final int OPEN_IN_BACKGROUND = 1 | 0x40;

    private a_2() {
    }

    /** True when queued URLs wait to be opened. */
    public static boolean c(Context context) {
        return new File(iz.a(context).e(), QUEUE_FILE).isFile();
    }

    /** Opens the queued URLs of the file, deletes it and sends "Tabs:TabsOpened" (from the main looper). */
    public static void a(Context context, iz profile, String filename, boolean notify) {
        final File file = new File(profile.e(), filename);
        final JSONArray urls = read(file);
        file.delete();
        org.mozilla.gecko.util.v.a(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < urls.length(); index++) {
                    final String url = urls.optString(index, null);
                    if (url != null) {
                        Tabs.d().a(url, OPEN_IN_BACKGROUND);
                    }
                }
                EventDispatcher.getInstance().dispatch("Tabs:TabsOpened", new JSONObject());
            }
        });
    }

    private static JSONArray read(File file) {
        if (!file.isFile()) {
            return new JSONArray();
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONArray(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException | JSONException e) {
            return new JSONArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
