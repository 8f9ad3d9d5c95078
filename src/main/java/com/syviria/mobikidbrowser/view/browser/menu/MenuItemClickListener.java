/*
 * Forwards a click on a submenu row to the ListView's own item click listener, as if the row
 * itself had been clicked.
 */
package com.syviria.mobikidbrowser.view.browser.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.mozilla.gecko.menu.q;

final class MenuItemClickListener implements View.OnClickListener {
    private int position;
    private ListView listView;
    private q menu;
    MenuItemClickListener(MenuAdapter adapter, ListView parent, q menu, int position){
        listView = parent;
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        // The submenu view is reported as the clicked view and the position doubles as the id;
        // with no listener set, the click is dropped.
        if (listener != null)
            listener.onItemClick(listView, menu, position, position);
    }
}
