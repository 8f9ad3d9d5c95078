/*
 * Feeds the system settings list, which mixes section headers and setting rows. The row type comes
 * from each SettingItem: 0 inflates a header layout and 1 inflates a row with an icon. Each new
 * view gets a holder in its tag, so recycled views skip the findViewById calls. Header titles are
 * shown as they are, and row titles pass through LocalizedStrings.localize. The items list is
 * shared with ItemClickListener, so positions mean the same thing in both.
 */
package com.syviria.mobikid.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.utils.strings.LocalizedStrings;

import java.util.ArrayList;

/**
 * Adapter dla listy ustawień systemowych.
 */
final class SettingsListAdapter extends BaseAdapter {
    /** fragment. */
    private SettingsListFragment fragment = null;
    /** items. */
    private ArrayList items = null;

    /**
     * Konstruktor z fragmentem i elementami.
     * @param fragment1 fragment
     * @param items1 itemy
     */
    SettingsListAdapter(SettingsListFragment fragment1,ArrayList items1) {
        // The list is kept by reference, so changes the fragment makes to it show up here after a
        // refresh.
        this.fragment = fragment1;
        this.items = items1;
    }

    @Override
    public int getCount() {
        // The count follows the shared list directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are looked up by position in the shared list rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The two types are section headers (0) and setting rows (1). getItemViewType must stay
        // within 0 to 1 for ListView recycling.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The value comes from SettingType through the builder: SEPARATOR is 0 and SETTING is 1.
        return ((SettingItem) items.get(position)).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated. ListView hands back recycled views of the same type, so
        // their holders can be reused.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.settings_list_header_item, null);
                    final HeaderHolder headerHolder = new HeaderHolder(this.fragment);
                    headerHolder.title = (TextView) convertView.findViewById(R.id.header);
                    convertView.setTag(headerHolder);
                    break;
                case 1:
                    convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.settings_list_item, null);
                    final ItemViewHolder itemHolder = new ItemViewHolder(this.fragment);
                    itemHolder.title = (TextView) convertView.findViewById(R.id.list_item_title);
                    itemHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
                    convertView.setTag(itemHolder);
                    break;
                // A type other than 0 or 1 inflates nothing, which leaves convertView null for the
                // cast below.
                default: break;
            }

        }

        final SettingItem item = (SettingItem) items.get(position);

        switch (getItemViewType(position)) {
            case 0:
                final HeaderHolder headerHolder = (HeaderHolder) convertView.getTag();
                // Header titles are the raw first entry of each section array.
                headerHolder.title.setText(item.getTitle());
                break;
            case 1:
                final ItemViewHolder itemHolder = (ItemViewHolder) convertView.getTag();
                // Row titles are localized here, unlike the header titles.
                final String title = LocalizedStrings.localize(this.fragment.getActivity(), item.getTitle());
                itemHolder.title.setText(title);
                // The icon resource comes from the section's icon array, matched to the row's
                // place in that section.
                itemHolder.icon.setImageResource(item.getIconResId());
                break;
            default: break;
        }

        return convertView;
    }
}
