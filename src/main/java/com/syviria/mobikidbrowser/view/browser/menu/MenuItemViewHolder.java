/*
 * Keeps a row's text view in the view tag so recycled rows skip the lookup.
 */
package com.syviria.mobikidbrowser.view.browser.menu;

import android.widget.TextView;

final class MenuItemViewHolder {
    public final TextView textView;

    MenuItemViewHolder(TextView view, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        textView = view;
    }
}
