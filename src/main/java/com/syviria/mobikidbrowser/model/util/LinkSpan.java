/*
 * Clickable text span that reports its stored URL to a LinkClickListener when tapped; with a null
 * listener, a tap does nothing.
 */
package com.syviria.mobikidbrowser.model.util;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {

    private LinkClickListener listener;
    private String url;

    public LinkSpan(final LinkClickListener listener, final String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

}
