/* Stand-in for the Gecko engine's find-in-page bar (org.mozilla.gecko.FindInPageBar), inflated from XML: a bar that
   stays hidden, since there is no rendered page to search. */
package org.mozilla.gecko;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FindInPageBar extends LinearLayout {
    public FindInPageBar(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public FindInPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /** Prepares the bar; it stays hidden until a search starts. */
    public void a() {
        setVisibility(View.GONE);
    }

    /** Hides the bar. */
    public void b() {
        setVisibility(View.GONE);
    }

    /** Releases the bar. */
    public void c() {
        setVisibility(View.GONE);
    }
}
