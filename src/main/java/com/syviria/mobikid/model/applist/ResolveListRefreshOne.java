/*
 * Runnable the fragment posts to the UI thread to redraw its list after a single ResolveInfo was
 * added.
 */
package com.syviria.mobikid.model.applist;

final class ResolveListRefreshOne implements Runnable
{
    private UninstallFragment fragment;

    ResolveListRefreshOne(UninstallFragment uninstallFragment)
    {
        fragment = uninstallFragment;
    }

    @Override
    public final void run()
    {
        fragment.adapter.notifyDataSetChanged();
    }
}
