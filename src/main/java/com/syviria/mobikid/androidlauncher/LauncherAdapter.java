package com.syviria.mobikid.androidlauncher;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.mobikid.R;
import com.syviria.mobikid.model.applist.AppEntry;
import com.syviria.mobikid.model.controlls.FontHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the home screen: an app (AppEntry) or a shortcut (ShortcutInfo) each, drawn with
 * R.layout.item_app. Each cell view carries its item as its tag.
 */
public class LauncherAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Typeface typeface;
    private List<Object> items = new ArrayList<>();

    public LauncherAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        try {
            this.typeface = FontHelper.getTypeface(context);
        } catch (Throwable e) {
            // the system font is used
        }
    }

    final void setItems(List<Object> items) {
        this.items = items != null ? items : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : this.inflater.inflate(R.layout.item_app, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.app_item_icon);
        TextView label = (TextView) view.findViewById(R.id.app_item_label);
        Object item = getItem(position);
        if (item instanceof AppEntry) {
            icon.setImageDrawable(((AppEntry) item).getIcon());
            label.setText(((AppEntry) item).getLabel());
        } else if (item instanceof ShortcutInfo) {
            icon.setImageDrawable(((ShortcutInfo) item).icon);
            label.setText(((ShortcutInfo) item).title);
        }
        if (this.typeface != null) {
            label.setTypeface(this.typeface);
        }
        view.setTag(item);
        return view;
    }

    /**
     * Drops the items; called when the launcher activity goes away.
     */
    public void release() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }
}
