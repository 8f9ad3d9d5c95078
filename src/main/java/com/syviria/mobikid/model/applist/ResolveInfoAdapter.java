/*
 * Shows the uninstall screen's ResolveInfo list as rows with a label, an icon and a status line.
 * Label and icon come from the PackageManager. The status comes from ServerTime for the AppEntry
 * that DataManager finds by package name, or a not-installed string when none is found. The
 * adapter reads the list reference it was given, so items added to that same list appear after
 * notifyDataSetChanged.
 */
package com.syviria.mobikid.model.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.R;
import com.syviria.mobikid.ServerTime;
import com.syviria.mobikid.model.DataManager;

import java.util.List;

final class ResolveInfoAdapter extends BaseAdapter
{
    private List<ResolveInfo> resolveInfos;
    private PackageManager packageManager;
    private DataManager dataManager;
    private UninstallFragment fragment;

    /**
     * context must be a MainManagerProvider, and the fragment must already be attached, since its
     * activity supplies the PackageManager.
     */
    public ResolveInfoAdapter(UninstallFragment uninstallFragment, Context context, List resolveinfos)
    {
        fragment = uninstallFragment;
        resolveInfos = resolveinfos;
        packageManager = uninstallFragment.getActivity().getPackageManager();
        dataManager = ((MainManagerProvider) context).getMainManager().getDataManager();
    }

    @Override
    public final int getCount()
    {
        // A null list shows as empty instead of failing.
        return resolveInfos != null ? resolveInfos.size() : 0;
    }

    @Override
    public final Object getItem(int pos)
    {
        // Items are not exposed here; the click listener indexes the fragment's list directly.
        return null;
    }

    @Override
    public final long getItemId(int id)
    {
        return 0;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent)
    {
        if(UninstallFragment.DEBUG)
        {
            StringBuilder builder = new StringBuilder("Poistion: ");
            builder.append(pos);
        }

        View view;
        // A row is inflated only when none is recycled. Its holder is stored as the tag, so reused
        // rows skip the findViewById lookups.
        if (convertView == null)
        {
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.listview_single_simple, parent, false);
            AppViewHolder holder = new AppViewHolder();
            holder.title = (TextView) view.findViewById(R.id.app_list_entry_text_view);
            holder.icon = (ImageView) view.findViewById(R.id.app_list_entry_image_view);
            holder.subtitle = (TextView) view.findViewById(R.id.app_list_entry_sub_title);
            view.setTag(holder);

        }
        else
            view = convertView;

        AppViewHolder holder = (AppViewHolder) view.getTag();
        holder.title.setText(resolveInfos.get(pos).loadLabel(packageManager));
        holder.icon.setImageDrawable(resolveInfos.get(pos).loadIcon(packageManager));
        // The status lookup uses the activity's package name, so every activity of one package
        // shows the same status.
        AppEntry app = dataManager.findApp(resolveInfos.get(pos).activityInfo.packageName);

        if(app != null)
            holder.subtitle.setText(ServerTime.getTimeStatus(fragment.getActivity(), app));
        else
            holder.subtitle.setText(R.string.activity_status_not_installed);

        return view;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 1;
    }
}
