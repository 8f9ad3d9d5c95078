/* Stand-in for the Gecko engine's Clipboard (org.mozilla.gecko.util.Clipboard): uses the system ClipboardManager
   once a(Context) has run, and keeps the text in memory otherwise. */
package org.mozilla.gecko.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public final class Clipboard {
    private static Context appContext;
    private static String memoryText;

    private Clipboard() {
    }

    public static void a(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    public static String getText() {
        final ClipboardManager manager = manager();
        if (manager != null) {
            final ClipData clip = manager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                final CharSequence text = clip.getItemAt(0).getText();
                return text != null ? text.toString() : null;
            }
            return null;
        }
        return memoryText;
    }

    public static void setText(String text) {
        final ClipboardManager manager = manager();
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("Text", text));
        } else {
            memoryText = text;
        }
    }

    private static ClipboardManager manager() {
        if (appContext == null) {
            return null;
        }
        return (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
