/*
 * Turns a tap on a row into an uninstall request; the row position indexes the fragment's
 * resolveInfos, the same list the adapter draws from.
 */
package com.syviria.mobikid.model.applist;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

final class UninstallItemClickListener implements AdapterView.OnItemClickListener
{
    private UninstallFragment fragment;

    UninstallItemClickListener(UninstallFragment uninstallFragment)
    {
        fragment = uninstallFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
    {
        ResolveInfo appInfo = fragment.resolveInfos.get(pos);
        fragment.uninstallApp(appInfo);
    }
}
