/* Stand-in for the Gecko engine's menu action provider (org.mozilla.gecko.widget.ap): builds the row view (a
   menu.q) for a menu item with a submenu. */
package org.mozilla.gecko.widget;

import android.content.Context;
import android.view.View;

import org.mozilla.gecko.menu.q;

public class ap {
    private final int type;
    private final Context context;
    private Object item;

    private ap(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    /** The provider for items of this type. */
    public static ap a(int type, Context context) {
        return new ap(type, context);
    }

    /** Sets the menu item the view is for. */
    public void a(Object menuItem) {
        item = menuItem;
    }

    /** A new view for the item. */
    public View a(ar presentation) {
        return new q(context);
    }
}
