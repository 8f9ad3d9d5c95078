/* Stand-in for the Gecko engine's profile (org.mozilla.gecko.iz): a folder in the app's files, the engine's browser
   database (db.x, in memory) and the session file, which the stand-in engine writes when the app goes to the
   background and a(boolean) reads back. */
package org.mozilla.gecko;

import android.content.Context;

import org.mozilla.gecko.db.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class iz {
    private static final String SESSION_FILE = "sessionstore.js";
    private static final String SESSION_BACKUP = "sessionstore.bak";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static iz profile;
    private static Object callback;

    private final Context appContext;
    private final x db = new x();

    private iz(Context appContext) {
        this.appContext = appContext;
    }

    /** The default profile of the application. */
    public static synchronized iz a(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (profile == null || profile.appContext != app) {
            profile = new iz(app);
        }
        return profile;
    }

    /** Keeps the application's profile callback. */
    public static synchronized void a(Object profileCallback) {
        callback = profileCallback;
    }

    /** The profile's browser database. */
    public x a() {
        return db;
    }

    /** The saved session (or its backup) as JSON, or null when there is none. */
    public String a(boolean readBackup) {
        final File file = new File(e(), readBackup ? SESSION_BACKUP : SESSION_FILE);
        if (!file.isFile()) {
            return null;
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
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** The profile's folder. */
    public File e() {
        final File dir = new File(appContext.getFilesDir(), "mozilla/default");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the session file; the previous one becomes the backup. */
    void writeSession(String json) {
        final File dir = e();
        final File file = new File(dir, SESSION_FILE);
        final File backup = new File(dir, SESSION_BACKUP);
        if (file.isFile()) {
            backup.delete();
            file.renameTo(backup);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes(UTF8));
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
