/*
 * Does the same forwarding as MenuItemClickListener, but is attached once when a submenu view is
 * created, so its position is the one from that first use.
 */
package com.syviria.mobikidbrowser.view.browser.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.mozilla.gecko.menu.q;

final class SubMenuItemClickListener implements View.OnClickListener {
    private ListView listView;
    private q menu;
    private int position;

    SubMenuItemClickListener(MenuAdapter adapter, ListView parent, q menu, int position){
        listView = parent;
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        // The position also serves as the id, and a ListView without an item click listener
        // ignores the click.
        if (listener != null)
            listener.onItemClick(listView, menu, position, position);
    }
}
