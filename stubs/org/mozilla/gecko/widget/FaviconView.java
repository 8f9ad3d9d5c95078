/* Stand-in for the Gecko engine's favicon view (org.mozilla.gecko.widget.FaviconView), inflated from XML: an image
   view that shows the favicon it is given. */
package org.mozilla.gecko.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FaviconView extends ImageView {
    public FaviconView(Context context) {
        super(context);
    }

    public FaviconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the page's favicon; a null bitmap clears it. */
    public void b(Bitmap favicon, String pageUrl) {
        setImageBitmap(favicon);
    }
}
