/*
 * Adapts an array of MenuItem to a ListView with three view types: plain items, headers and
 * submenu items. Plain and header rows are inflated from layouts and keep a MenuItemViewHolder in
 * their tag, while submenu rows are built through the ap and q classes and reused directly as
 * views. Each item's checked flag lives in the MenuItem itself, so toggleChecked, isChecked and
 * getCheckedPositions all read or write that one field. getView copies the flag into the
 * ListView's check state for checkable rows.
 */
package com.syviria.mobikidbrowser.view.browser.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.mozilla.gecko.menu.q;
import org.mozilla.gecko.widget.ap;
import org.mozilla.gecko.widget.ar;

import com.syviria.mobikidbrowser.view.utils.MenuItem;
import com.syviria.mobikid.R;

public final class MenuAdapter extends ArrayAdapter<MenuItem> {
    /**
     * Static and filled on the first construction, so every instance in the process shares one row
     * height and text size, both in pixels as returned by getDimension.
     */
    private static float textSize;
    private static boolean dimensionsLoaded;
    private static int minItemHeight;
    private final int resourceId;

    MenuAdapter(Context context, int resId, MenuItem[] objects) {
        super(context, resId, objects);
        resourceId = resId;
        if (!dimensionsLoaded) {
            Resources resources = getContext().getResources();
            resources.getDimension(R.dimen.prompt_service_group_padding_size);
            resources.getDimension(R.dimen.prompt_service_left_right_text_with_icon_padding);
            resources.getDimension(R.dimen.prompt_service_top_bottom_text_with_icon_padding);
            resources.getDimension(R.dimen.prompt_service_icon_text_padding);
            resources.getDimension(R.dimen.prompt_service_icon_size);
            MenuAdapter.minItemHeight = (int) resources.getDimension(R.dimen.menu_item_row_height);
            MenuAdapter.textSize = resources.getDimension(R.dimen.menu_item_textsize);
            MenuAdapter.dimensionsLoaded = true;
        }
    }

    /**
     * Scans every position. For example, items 1 and 3 checked out of 5 yield [1, 3], and an empty
     * adapter gives an empty list.
     */
    final ArrayList<Integer> getCheckedPositions() {
        int count = getCount();
        ArrayList<Integer> checkedPos = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (isChecked(i)) {
                checkedPos.add(Integer.valueOf(i));
            }
        }

        return checkedPos;
    }

    public final void toggleChecked(int position) {
        MenuItem item = getItem(position);

        item.checked = !item.checked;
    }

    final boolean isChecked(int position) {
        return getItem(position).checked;
    }

    @Override
    public final int getItemViewType(int position) {
        MenuItem item = getItem(position);

        if (item.header) {
            return 1;
        }
        if (item.submenu) {
            return 2;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder = null;
        MenuItem item = getItem(position);
        int itemViewType = getItemViewType(position);

        // ListView only passes back a recycled view of the same type, so a reused submenu view can
        // be cast and a reused plain or header view has its holder in the tag.
        if (convertView == null) {
            if (itemViewType == 2) {
                ap actionProvider = ap.a(item.menuItem.getType(), getContext());
                actionProvider.a(item.menuItem);
                q subMenu = (q) actionProvider.a(ar.CONTEXT_MENU);
                convertView = subMenu;
                // This listener is set once, when the view is created, and carries the position of
                // that first use.
                subMenu.a(new SubMenuItemClickListener(this, (ListView) parent, subMenu, position));
            } else {
                TextView textView;
                View parentRow;
                int layout = resourceId;
                // Headers use their own layout; all other rows use the layout given to the
                // constructor.
                int layoutId = item.header ? R.layout.menu_item_header : layout;
                parentRow = LayoutInflater.from(getContext()).inflate(layoutId, null);
                parentRow.setMinimumHeight(minItemHeight);
                textView = (TextView) parentRow.findViewById(android.R.id.text1);
                textView.setTextSize(0, textSize);
                holder = new MenuItemViewHolder(textView, textView.getPaddingLeft(), textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingBottom());
                parentRow.setTag(holder);
                convertView = parentRow;
            }
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }
        if (itemViewType == 2) {
            q subMenu = (q) convertView;
            subMenu.setTitle(item.title);
            subMenu.setSubMenuIndicator(item.subMenuIndicator);
            // Set again on every bind so that a recycled view reports its current position.
            subMenu.setMenuItemClickListener(new MenuItemClickListener(this, (ListView) parent, subMenu, position));
        } else {
            holder.textView.setText(item.title);

            ListView listView = (ListView) parent;

            // Headers and disabled items are never enabled and consume their own clicks.
            holder.textView.setEnabled(!item.disabled && !item.header);
            holder.textView.setClickable(item.header || item.disabled);
            if(holder.textView instanceof CheckedTextView){
                listView.setItemChecked(position, item.checked);
            }
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }
}
