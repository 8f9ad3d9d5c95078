/* Stand-in for the Gecko engine's bitmap helper (org.mozilla.gecko.gfx.a_2): decodes image bytes. */
package org.mozilla.gecko.gfx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class a_2 {
    private a_2() {
    }

    /** The decoded bitmap, or null when the bytes are not an image. */
    public static Bitmap a(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
