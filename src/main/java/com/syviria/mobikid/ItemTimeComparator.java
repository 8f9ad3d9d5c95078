/*
 * Orders TimeWindow objects by start time, ascending, returning -1, 0 or 1; ServerTime sorts each
 * day's windows with it, and other argument types throw ClassCastException.
 */
package com.syviria.mobikid;

import com.syviria.mobikid.model.applist.TimeWindow;

import java.util.Comparator;

final class ItemTimeComparator
    implements Comparator
{

    @Override
    public final int compare(Object o1, Object o2)
    {
    	TimeWindow item1 = (TimeWindow)o1;
    	TimeWindow item2 = (TimeWindow)o2;
        if(item1.getStartMs() < item2.getStartMs())
            return -1;
        return ((byte) (item1.getStartMs() <= item2.getStartMs() ? 0 : 1));
    }

    ItemTimeComparator()
    {
    }
}
