/*
 * Runnable the fragment posts to the UI thread to redraw its list after a batch of ResolveInfo
 * entries was merged in.
 */
package com.syviria.mobikid.model.applist;

final class ResolveListRefreshTwo implements Runnable
{
    private UninstallFragment fragment;

    ResolveListRefreshTwo(UninstallFragment uninstallFragment)
    {
        fragment = uninstallFragment;
    }

    @Override
    public final void run()
    {
        fragment.adapter.notifyDataSetChanged();
    }
}
