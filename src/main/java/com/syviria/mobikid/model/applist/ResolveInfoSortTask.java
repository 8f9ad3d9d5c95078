/*
 * Loads launcher activities and drops three fixed packages, among them the system Settings
 * package. It sorts the rest with AppLabelComparator and opens the application manager with the
 * list.
 */
package com.syviria.mobikid.model.applist;

import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.mobikid.TaggedValue;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ResolveInfoSortTask extends ResolveInfoLoadTask
{
    public ResolveInfoSortTask(FragmentActivity activity)
    {
        super(activity);
    }


    @Override
    protected final void deliverResolveInfos(List<ResolveInfo> apps)
    {
        super.deliverResolveInfos(apps);
        // Type 22 is also the value UninstallFragment.onActionResult handles for a ResolveInfo or
        // a list of them.
        TaggedValue value = new TaggedValue(22, apps);
        ((MainManagerProvider) context).getMainManager().showApplicationManager(value);
    }

    @Override
    protected final void filterResults(List<ResolveInfo> apps)
    {
        // An iterator is used so entries can be removed safely while walking the list.
        Iterator<ResolveInfo> iterator = apps.iterator();
        while(iterator.hasNext())
        {
            ResolveInfo resolveInfo = iterator.next();
            if("com.syviria.mobikid".equals(resolveInfo.activityInfo.packageName)
                    || "com.google.android.gms".equals(resolveInfo.activityInfo.packageName)
                    || "com.android.settings".equals(resolveInfo.activityInfo.packageName))
                iterator.remove();
        }
        
        Collections.sort(apps, new AppLabelComparator(this));
    }
}
