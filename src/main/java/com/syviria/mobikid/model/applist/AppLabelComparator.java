/*
 * Orders ResolveInfo entries alphabetically by their displayed label, ignoring case. Each
 * comparison loads both labels afresh through the package manager of the owning sort task's
 * context.
 */
package com.syviria.mobikid.model.applist;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class AppLabelComparator implements Comparator
{
    AppLabelComparator(ResolveInfoSortTask task)
    {
        owner = task;
    }

    private ResolveInfoSortTask owner;

    @Override
    public final int compare(Object obj, Object obj1)
    {
        obj = (ResolveInfo)obj;
        obj1 = (ResolveInfo)obj1;
        String s = ((ResolveInfo) (obj)).loadLabel(owner.context.getPackageManager()).toString();
        obj1 = ((ResolveInfo) (obj1)).loadLabel(owner.context.getPackageManager()).toString();
        return s.compareToIgnoreCase(((String) (obj1)));
    }
}
