/*
 * Holds the icon, title and subtitle views of one app list row.
 */
package com.syviria.mobikid.model.applist;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder
{
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
}
