/*
 * Orders AppEntry objects by label, ignoring case, and places null entries and null labels after
 * non-null ones. For example, "apple" sorts before "Banana", and an entry with no label sorts
 * after both. The constructor argument is ignored.
 */
package com.syviria.mobikid.model.applist;

import java.util.Comparator;

final class LabelComparator implements Comparator<AppEntry>
{
    LabelComparator(AppListManager appListManager)
    {
    }

    @Override
    public final int compare(AppEntry leftRight, AppEntry rightLeft)
    {
        if(leftRight != null && rightLeft != null)
        {
            String labelA = leftRight.getLabel();
            String labelB = rightLeft.getLabel();
            if(labelA != null && labelB != null)
                return labelA.compareToIgnoreCase(labelB);
            if(labelA != null)
                return -1;
            return labelB == null ? 0 : 1;
        }
        if(leftRight != null)
            return -1;
        return rightLeft == null ? 0 : 1;
    }
}
