/* Stand-in for the Gecko engine's text selection handle (org.mozilla.gecko.MobiTextSelectionHandle), inflated from
   XML: a view shown and hidden by la. */
package org.mozilla.gecko;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobiTextSelectionHandle extends View {
    public MobiTextSelectionHandle(Context context) {
        super(context);
    }

    public MobiTextSelectionHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
