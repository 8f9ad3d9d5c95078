/*
 * Called with the URL of a LinkSpan that the user tapped.
 */
package com.syviria.mobikidbrowser.model.util;

public interface LinkClickListener {
    void onLinkClick(String url);
}
