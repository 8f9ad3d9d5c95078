/* Stand-in for the expandable-recycler-view library's ParentListItem (Big Nerd Ranch expandablerecyclerview 2.x,
 * obfuscated under com.a.a): a parent row's item, with the child items shown under it while it is expanded. */
package com.a.a.b;

import java.util.List;

public interface b_2 {
    /** The child items listed under this parent (may be null or empty). */
    List<?> getChildItemList();

    /** Whether the parent starts expanded when the adapter is built. */
    boolean isInitiallyExpanded();
}
