/* Stand-in for the Gecko engine's faded text view (org.mozilla.gecko.widget.FadedSingleColorTextView), inflated from
   XML: a plain single-line text view. */
package org.mozilla.gecko.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadedSingleColorTextView extends TextView {
    public FadedSingleColorTextView(Context context) {
        super(context);
    }

    public FadedSingleColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
